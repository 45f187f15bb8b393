// Stand-in for XPopup's OnSelectListener: a popup reports the chosen position and text.
package com.lxj.xpopup.interfaces;

public interface OnSelectListener {
    void onSelect(int position, String text);
}
