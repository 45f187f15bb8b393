// Stand-in for the Easemob chat SDK: the chat manager of the in-process chat service. Conversations
// live in memory, one set per logged-in user. deliverIncomingText() is this stand-in's own entry
// through which a run delivers a message from another user.
package com.hyphenate.chat;

import com.hyphenate.EMMessageListener;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMChatManager {
    private final EMClient client;
    private final Map<String, Map<String, EMConversation>> stores = new HashMap<>();
    private final List<EMMessageListener> listeners = new CopyOnWriteArrayList<>();

    EMChatManager(EMClient client) { this.client = client; }

    synchronized void reset() {
        stores.clear();
        listeners.clear();
    }

    /** The current user's conversations; lock the returned map while iterating it. */
    public synchronized Map<String, EMConversation> getAllConversations() {
        String user = client.getCurrentUser();
        String key = user == null ? "" : user;
        Map<String, EMConversation> m = stores.get(key);
        if (m == null) {
            m = Collections.synchronizedMap(new LinkedHashMap<String, EMConversation>());
            stores.put(key, m);
        }
        return m;
    }

    public EMConversation getConversation(String id) {
        return getAllConversations().get(id);
    }

    public EMConversation getConversation(String id, EMConversation.EMConversationType type, boolean createIfNotExists) {
        Map<String, EMConversation> all = getAllConversations();
        synchronized (all) {
            EMConversation c = all.get(id);
            if (c == null && createIfNotExists && id != null) {
                c = new EMConversation(id, type == null ? EMConversation.EMConversationType.Chat : type);
                all.put(id, c);
            }
            return c;
        }
    }

    public boolean deleteConversation(String id, boolean deleteMessages) {
        return getAllConversations().remove(id) != null;
    }

    public void loadAllConversations() {}

    public void sendMessage(EMMessage message) {
        message.setStatus(EMMessage.Status.INPROGRESS);
        getConversation(message.getTo(), EMConversation.EMConversationType.Chat, true).addMessage(message);
        message.setStatus(client.isConnected() ? EMMessage.Status.SUCCESS : EMMessage.Status.FAIL);
    }

    public void addMessageListener(EMMessageListener listener) {
        if (listener != null && !listeners.contains(listener)) listeners.add(listener);
    }

    public void removeMessageListener(EMMessageListener listener) { listeners.remove(listener); }

    /**
     * Delivers a text from user `from` to the logged-in user: it lands unread in conversation
     * `from`, then every message listener is told on the calling thread.
     */
    public EMMessage deliverIncomingText(String from, String text) {
        String me = client.getCurrentUser();
        if (me == null) throw new IllegalStateException("no chat user is logged in");
        EMMessage m = new EMMessage(from, me, EMMessage.Direct.RECEIVE, new EMTextMessageBody(text),
                EMMessage.Status.SUCCESS, true);
        getConversation(from, EMConversation.EMConversationType.Chat, true).addMessage(m);
        List<EMMessage> received = Collections.singletonList(m);
        for (EMMessageListener l : listeners) l.onMessageReceived(received);
        return m;
    }
}
