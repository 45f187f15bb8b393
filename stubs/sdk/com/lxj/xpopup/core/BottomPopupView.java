// Stand-in for XPopup's BottomPopupView: a full-width popup at the bottom of the window.
package com.lxj.xpopup.core;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;

public abstract class BottomPopupView extends BasePopupView {
    public BottomPopupView(Context context) { super(context); }

    @Override
    protected int getPopupGravity() { return Gravity.BOTTOM; }

    @Override
    protected int getPopupWidth() { return ViewGroup.LayoutParams.MATCH_PARENT; }
}
