// Stand-in for the Qiniu upload SDK's UploadManager: put() copies the file under its key into a
// local store folder (no cloud here) and reports on the main thread, as the real SDK does.
package com.qiniu.android.storage;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class UploadManager {
    private static volatile File storeDir = new File(System.getProperty("java.io.tmpdir"), "qiniu-store");

    private final Configuration config;

    public UploadManager(Configuration config) { this.config = config; }

    public static void setStoreDir(File dir) { storeDir = dir; }

    public static File getStoreDir() { return storeDir; }

    public void put(String filePath, String key, String token, UpCompletionHandler handler, UploadOptions options) {
        ResponseInfo info;
        JSONObject response = null;
        // Any non-empty token is accepted. The Qiniu server would check the upload token's
        // signature and scope and reject a bad one.
        if (token == null || token.isEmpty()) {
            info = new ResponseInfo(401, "invalid token", key);
        } else if (filePath == null || !new File(filePath).isFile() || !new File(filePath).canRead()) {
            info = new ResponseInfo(-3, "file not readable: " + filePath, key);
        } else {
            // A null key falls back to the file's own name here, whereas Qiniu's server by default
            // names such an upload after the file's hash.
            String name = key != null ? key : new File(filePath).getName();
            try {
                // The copy and hashing run on the calling thread, so a large file blocks the
                // caller. Only the callback is posted to the main looper, whereas the Qiniu SDK
                // uploads in the background.
                String hash = copy(new File(filePath), new File(storeDir, name));
                response = new JSONObject().put("key", name).put("hash", hash);
                info = new ResponseInfo(200, null, name);
            } catch (IOException | JSONException e) {
                info = new ResponseInfo(-1, String.valueOf(e.getMessage()), key);
            }
        }
        final ResponseInfo result = info;
        final JSONObject body = response;
        if (handler != null) new Handler(Looper.getMainLooper()).post(() -> handler.complete(key, result, body));
    }

    private static String copy(File from, File to) throws IOException {
        File dir = to.getParentFile();
        if (dir != null && !dir.isDirectory() && !dir.mkdirs()) throw new IOException("cannot create " + dir);
        MessageDigest sha1;
        try {
            sha1 = MessageDigest.getInstance("SHA-1");
        } catch (NoSuchAlgorithmException e) {
            throw new IOException(e);
        }
        try (InputStream in = new FileInputStream(from); OutputStream out = new FileOutputStream(to)) {
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
                sha1.update(buf, 0, n);
            }
        }
        StringBuilder sb = new StringBuilder();
        // The "hash" in the response is the plain lowercase hex SHA-1 of the file, not Qiniu's
        // etag, which is a URL-safe Base64 value built from per-block SHA-1s.
        for (byte b : sha1.digest()) sb.append(String.format("%02x", b));
        return sb.toString();
    }
}
