// Stand-in for Android-PickerView's BasePickerView: on first show() the custom layout is inflated
// and handed to the CustomListener, the platform wheel (from the subclass) is put below it, and
// both are shown in a platform Dialog at the bottom of the window.
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;

import com.bigkoo.pickerview.listener.CustomListener;

/**
 * On the first show() it inflates the custom layout, hands it to the CustomListener, puts the
 * subclass's wheel below it and then reuses that Dialog; unlike the library, which can attach the
 * picker inside the window, this stub always uses a Dialog.
 */
public abstract class BasePickerView {
    protected final Context context;
    private final int layoutRes;
    private final CustomListener customListener;
    private Dialog dialog;

    protected BasePickerView(Context context, int layoutRes, CustomListener customListener) {
        this.context = context;
        this.layoutRes = layoutRes;
        this.customListener = customListener;
    }

    protected abstract View createWheel(Context context);

    public void show() {
        if (dialog == null) {
            LinearLayout root = new LinearLayout(context);
            root.setOrientation(LinearLayout.VERTICAL);
            if (layoutRes != 0) {
                View custom = LayoutInflater.from(context).inflate(layoutRes, root, false);
                root.addView(custom);
                if (customListener != null) customListener.customLayout(custom);
            }
            root.addView(createWheel(context), new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(root);
            dialog.setCanceledOnTouchOutside(true);
            Window w = dialog.getWindow();
            if (w != null) {
                w.setGravity(Gravity.BOTTOM);
                w.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        }
        dialog.show();
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) dialog.dismiss();
    }

    public boolean isShowing() { return dialog != null && dialog.isShowing(); }
}
