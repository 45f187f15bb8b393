// Stand-in for the album picker: the callback an image or camera request reports its result (or cancel text) to.
package com.yanzhenjie.album;

public interface Action<T> {
    void onAction(T result);
}
