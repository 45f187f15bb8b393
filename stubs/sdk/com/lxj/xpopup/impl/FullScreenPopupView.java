// Stand-in for XPopup's FullScreenPopupView: a popup that fills the window.
package com.lxj.xpopup.impl;

import android.content.Context;
import android.view.ViewGroup;

import com.lxj.xpopup.core.BasePopupView;

public abstract class FullScreenPopupView extends BasePopupView {
    public FullScreenPopupView(Context context) { super(context); }

    @Override
    protected int getPopupWidth() { return ViewGroup.LayoutParams.MATCH_PARENT; }

    @Override
    protected int getPopupHeight() { return ViewGroup.LayoutParams.MATCH_PARENT; }
}
