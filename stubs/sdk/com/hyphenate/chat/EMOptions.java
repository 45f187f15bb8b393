// Stand-in for the Easemob chat SDK: client options (only the app key is used).
package com.hyphenate.chat;

public class EMOptions {
    private String appKey;

    public void setAppKey(String appKey) { this.appKey = appKey; }

    public String getAppKey() { return appKey; }
}
