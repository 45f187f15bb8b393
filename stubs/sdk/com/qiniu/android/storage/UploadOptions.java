// Stand-in for the Qiniu upload SDK's UploadOptions: per-upload extras (the app passes none).
package com.qiniu.android.storage;

public final class UploadOptions {
    public final String mimeType;

    public UploadOptions(String mimeType) { this.mimeType = mimeType; }
}
