// Stand-in for the Easemob chat SDK: one chat message kept by the in-process chat service.
package com.hyphenate.chat;

public class EMMessage {
    public enum Direct { SEND, RECEIVE }

    public enum Status { SUCCESS, FAIL, INPROGRESS, CREATE }

    private final String from;
    private final String to;
    private final long msgTime;
    private final Direct direct;
    private final EMMessageBody body;
    private volatile Status status;
    private volatile boolean unread;

    EMMessage(String from, String to, Direct direct, EMMessageBody body, Status status, boolean unread) {
        this.from = from;
        this.to = to;
        this.msgTime = System.currentTimeMillis();
        this.direct = direct;
        this.body = body;
        this.status = status;
        this.unread = unread;
    }

    /**
     * The message gets no msgId here, unlike the Easemob SDK, which assigns one to each new
     * message.
     */
    public static EMMessage createTxtSendMessage(String content, String to) {
        return new EMMessage(EMClient.getInstance().getCurrentUser(), to, Direct.SEND,
                new EMTextMessageBody(content), Status.CREATE, false);
    }

    public String getFrom() { return from; }

    public String getTo() { return to; }

    public long getMsgTime() { return msgTime; }

    public Direct direct() { return direct; }

    public Status status() { return status; }

    void setStatus(Status status) { this.status = status; }

    public boolean isUnread() { return unread; }

    void setUnread(boolean unread) { this.unread = unread; }

    public EMMessageBody getBody() { return body; }

    @Override
    public String toString() {
        return "EMMessage{" + from + "->" + to + ", " + direct + ", " + status + ", " + body + "}";
    }
}
