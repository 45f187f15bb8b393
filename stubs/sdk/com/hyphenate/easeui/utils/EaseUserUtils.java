// Stand-in for the EaseUI kit's EaseUserUtils: users are known only by their chat name.
package com.hyphenate.easeui.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.ImageView;

import com.hyphenate.easeui.domain.EaseUser;

public class EaseUserUtils {
    public static EaseUser getUserInfo(String username) {
        return new EaseUser(username);
    }

    public static void setUserAvatar(Context context, String username, ImageView imageView) {
        if (imageView != null && imageView.getDrawable() == null) {
            imageView.setImageDrawable(new ColorDrawable(Color.LTGRAY));
        }
    }
}
