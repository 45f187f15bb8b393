// Stand-in for the EaseUI kit: avatar shape settings (0 = not set).
package com.hyphenate.easeui.domain;

public class EaseAvatarOptions {
    private int avatarShape;
    private int avatarBorderWidth;
    private int avatarBorderColor;
    private int avatarRadius;

    public int getAvatarShape() { return avatarShape; }

    public void setAvatarShape(int avatarShape) { this.avatarShape = avatarShape; }

    public int getAvatarBorderWidth() { return avatarBorderWidth; }

    public void setAvatarBorderWidth(int avatarBorderWidth) { this.avatarBorderWidth = avatarBorderWidth; }

    public int getAvatarBorderColor() { return avatarBorderColor; }

    public void setAvatarBorderColor(int avatarBorderColor) { this.avatarBorderColor = avatarBorderColor; }

    public int getAvatarRadius() { return avatarRadius; }

    public void setAvatarRadius(int avatarRadius) { this.avatarRadius = avatarRadius; }
}
