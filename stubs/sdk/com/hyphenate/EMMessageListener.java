// Stand-in for the Easemob chat SDK: told of incoming messages (see EMChatManager.deliverIncomingText).
package com.hyphenate;

import com.hyphenate.chat.EMMessage;

import java.util.List;

public interface EMMessageListener {
    void onMessageReceived(List<EMMessage> messages);
}
