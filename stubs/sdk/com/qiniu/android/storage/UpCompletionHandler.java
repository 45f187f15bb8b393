// Stand-in for the Qiniu upload SDK's UpCompletionHandler: told once an upload ends.
package com.qiniu.android.storage;

import org.json.JSONObject;

public interface UpCompletionHandler {
    void complete(String key, ResponseInfo info, JSONObject response);
}
