// Stand-in for XPopup's BasePopupView: on show() the body layout is inflated into this view,
// onCreate() runs once, and the view is shown in a platform Dialog placed by the subclass.
package com.lxj.xpopup.core;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

public abstract class BasePopupView extends FrameLayout {
    private boolean dismissOnBackPressed = true;
    private boolean dismissOnTouchOutside = true;
    private boolean autoDismiss = true;
    /**
     * Kept but never read in this stub, so dragging never dismisses a popup, unlike XPopup's
     * bottom popups.
     */
    private boolean enableDrag = true;
    private boolean created;
    private boolean dismissNotified;
    private Dialog dialog;

    public BasePopupView(Context context) { super(context); }

    public void applyOptions(boolean dismissOnBackPressed, boolean dismissOnTouchOutside, boolean autoDismiss, boolean enableDrag) {
        this.dismissOnBackPressed = dismissOnBackPressed;
        this.dismissOnTouchOutside = dismissOnTouchOutside;
        this.autoDismiss = autoDismiss;
        this.enableDrag = enableDrag;
    }

    protected abstract int getImplLayoutId();

    protected void onCreate() {}

    protected void onDismiss() {}

    /** 0 means no cap. */
    protected int getMaxWidth() { return 0; }

    protected int getMaxHeight() { return 0; }

    /** Gravity of the popup in the window. */
    protected int getPopupGravity() { return Gravity.CENTER; }

    protected int getPopupWidth() { return ViewGroup.LayoutParams.WRAP_CONTENT; }

    protected int getPopupHeight() { return ViewGroup.LayoutParams.WRAP_CONTENT; }

    public BasePopupView show() {
        if (!created) {
            LayoutInflater.from(getContext()).inflate(getImplLayoutId(), this, true);
            created = true;
            onCreate();
        }
        if (dialog == null) {
            dialog = new Dialog(getContext());
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(this);
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(dismissOnTouchOutside);
            dialog.setOnKeyListener((d, keyCode, event) -> {
                if (keyCode != KeyEvent.KEYCODE_BACK || dismissOnBackPressed) return false;
                if (event.getAction() == KeyEvent.ACTION_DOWN) onKeyDown(keyCode, event);
                return true;
            });
            dialog.setOnDismissListener(d -> notifyDismiss());
            Window w = dialog.getWindow();
            if (w != null) {
                w.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                w.setGravity(getPopupGravity());
                int width = getPopupWidth();
                if (width == ViewGroup.LayoutParams.WRAP_CONTENT && getMaxWidth() > 0) width = getMaxWidth();
                w.setLayout(width, getPopupHeight());
            }
        }
        dismissNotified = false;
        dialog.show();
        return this;
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            notifyDismiss();
        }
    }

    private void notifyDismiss() {
        if (dismissNotified) return;
        dismissNotified = true;
        onDismiss();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(cap(widthMeasureSpec, getMaxWidth()), cap(heightMeasureSpec, getMaxHeight()));
    }

    private static int cap(int spec, int max) {
        if (max <= 0) return spec;
        int mode = MeasureSpec.getMode(spec);
        int size = MeasureSpec.getSize(spec);
        if (mode == MeasureSpec.UNSPECIFIED) return MeasureSpec.makeMeasureSpec(max, MeasureSpec.AT_MOST);
        return MeasureSpec.makeMeasureSpec(Math.min(size, max), mode);
    }
}
