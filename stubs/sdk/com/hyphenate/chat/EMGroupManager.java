// Stand-in for the Easemob chat SDK: group manager; the app has no groups, so there is nothing to load.
package com.hyphenate.chat;

public class EMGroupManager {
    EMGroupManager() {}

    public void loadAllGroups() {}
}
