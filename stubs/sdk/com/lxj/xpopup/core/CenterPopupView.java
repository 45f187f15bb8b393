// Stand-in for XPopup's CenterPopupView: a popup in the middle of the window.
package com.lxj.xpopup.core;

import android.content.Context;
import android.view.Gravity;

public abstract class CenterPopupView extends BasePopupView {
    public CenterPopupView(Context context) { super(context); }

    @Override
    protected int getPopupGravity() { return Gravity.CENTER; }
}
