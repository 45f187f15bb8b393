// Stand-in for the Easemob chat SDK: told when the in-process chat service connects or disconnects.
package com.hyphenate;

public interface EMConnectionListener {
    void onConnected();

    void onDisconnected(int errorCode);
}
