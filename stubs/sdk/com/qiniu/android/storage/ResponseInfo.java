// Stand-in for the Qiniu upload SDK's ResponseInfo: outcome of an upload (status code, error).
package com.qiniu.android.storage;

public final class ResponseInfo {
    public final int statusCode;
    public final String error;
    public final String key;

    ResponseInfo(int statusCode, String error, String key) {
        this.statusCode = statusCode;
        this.error = error;
        this.key = key;
    }

    public boolean isOK() { return statusCode == 200 && error == null; }

    @Override
    public String toString() {
        return "{ResponseInfo: status:" + statusCode + ", key:" + key + ", error:" + error + "}";
    }
}
