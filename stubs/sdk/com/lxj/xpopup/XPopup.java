// Stand-in for the XPopup library's entry: a Builder that hands its options to a custom popup.
package com.lxj.xpopup;

import android.content.Context;

import com.lxj.xpopup.core.BasePopupView;

public class XPopup {
    public static class Builder {
        private final Context context;
        private boolean dismissOnBackPressed = true;
        private boolean dismissOnTouchOutside = true;
        private boolean autoDismiss = true;
        private boolean enableDrag = true;

        public Builder(Context context) { this.context = context; }

        public Builder dismissOnBackPressed(Boolean value) { dismissOnBackPressed = Boolean.TRUE.equals(value); return this; }

        public Builder dismissOnTouchOutside(Boolean value) { dismissOnTouchOutside = Boolean.TRUE.equals(value); return this; }

        public Builder autoDismiss(Boolean value) { autoDismiss = Boolean.TRUE.equals(value); return this; }

        /**
         * BasePopupView stores this but never reads it, so no popup here can be dragged away,
         * unlike XPopup's bottom popups.
         */
        public Builder enableDrag(boolean value) { enableDrag = value; return this; }

        public BasePopupView asCustom(BasePopupView popupView) {
            popupView.applyOptions(dismissOnBackPressed, dismissOnTouchOutside, autoDismiss, enableDrag);
            return popupView;
        }
    }
}
