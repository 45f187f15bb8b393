// Stand-in for the EaseUI kit of the Easemob SDK: holds the avatar options (none unless set).
package com.hyphenate.easeui;

import com.hyphenate.easeui.domain.EaseAvatarOptions;

public class EaseUI {
    private static final EaseUI INSTANCE = new EaseUI();
    private volatile EaseAvatarOptions avatarOptions;

    public static EaseUI getInstance() { return INSTANCE; }

    public EaseAvatarOptions getAvatarOptions() { return avatarOptions; }

    public void setAvatarOptions(EaseAvatarOptions avatarOptions) { this.avatarOptions = avatarOptions; }
}
