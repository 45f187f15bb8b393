// Stand-in for the Easemob chat SDK client: an in-process sign-in service that accepts any
// user name, reports connected after login and disconnected after logout.
package com.hyphenate.chat;

import android.content.Context;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMConnectionListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * login is synchronous here: it checks only that the user name is not blank, ignores the password,
 * and calls the callback before returning. The Easemob SDK instead signs in against its server in
 * the background and reports on another thread.
 */
public class EMClient {
    private static final EMClient INSTANCE = new EMClient();

    private final EMChatManager chatManager = new EMChatManager(this);
    private final EMGroupManager groupManager = new EMGroupManager();
    private final List<EMConnectionListener> connectionListeners = new CopyOnWriteArrayList<>();
    private volatile String currentUser;
    private volatile boolean connected;

    public static EMClient getInstance() { return INSTANCE; }

    public void init(Context context, EMOptions options) {
        currentUser = null;
        connected = false;
        connectionListeners.clear();
        chatManager.reset();
    }

    public void login(String user, String pwd, EMCallBack callback) {
        if (user == null || user.trim().isEmpty()) {
            if (callback != null) callback.onError(101, "invalid user name");
            return;
        }
        currentUser = user;
        connected = true;
        for (EMConnectionListener l : connectionListeners) l.onConnected();
        if (callback != null) callback.onSuccess();
    }

    public int logout(boolean unbindToken) {
        boolean was = connected;
        connected = false;
        currentUser = null;
        if (was) for (EMConnectionListener l : connectionListeners) l.onDisconnected(0);
        return 0;
    }

    public boolean isConnected() { return connected; }

    public String getCurrentUser() { return currentUser; }

    public void addConnectionListener(EMConnectionListener listener) {
        if (listener != null && !connectionListeners.contains(listener)) connectionListeners.add(listener);
    }

    public void removeConnectionListener(EMConnectionListener listener) { connectionListeners.remove(listener); }

    public EMChatManager chatManager() { return chatManager; }

    public EMGroupManager groupManager() { return groupManager; }
}
