// Stand-in for the album picker: lists the image files under a directory (newest first) in an
// AlertDialog; choosing one reports that file, cancelling (or an empty folder) reports a short text.
package com.yanzhenjie.album;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * Collects image files (by extension, skipping dot-named entries, descending into subfolders)
 * under a directory, sorts them newest first, and shows their paths relative to that directory as
 * a single-choice AlertDialog list; tapping one passes that File to onChosen, while the cancel
 * button or a back dismissal passes "no images" or "cancelled" to onCancel.
 */
final class ImageListDialog {
    private static final String[] EXTENSIONS = {".png", ".jpg", ".jpeg", ".webp"};

    private ImageListDialog() {
    }

    static void show(Context context, final File dir, final Action<File> onChosen, final Action<String> onCancel) {
        final List<File> images = new ArrayList<>();
        collect(dir, images);
        Collections.sort(images, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(b.lastModified(), a.lastModified());
            }
        });
        String root = dir.getAbsolutePath() + File.separator;
        String[] labels = new String[images.size()];
        for (int i = 0; i < labels.length; i++) {
            String path = images.get(i).getAbsolutePath();
            labels[i] = path.startsWith(root) ? path.substring(root.length()) : path;
        }
        final String cancelText = images.isEmpty() ? "no images" : "cancelled";

        new AlertDialog.Builder(context)
                .setTitle(images.isEmpty() ? "No images in " + dir.getAbsolutePath() : "Choose an image")
                .setItems(labels, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        onChosen.onAction(images.get(which));
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        cancelled(onCancel, cancelText);
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        cancelled(onCancel, cancelText);
                    }
                })
                .show();
    }

    private static void cancelled(Action<String> onCancel, String text) {
        if (onCancel != null) {
            onCancel.onAction(text);
        }
    }

    /** Adds the image files under dir, skipping hidden entries (such as .thumbnails). */
    private static void collect(File dir, List<File> out) {
        File[] entries = dir.listFiles();
        if (entries == null) {
            return;
        }
        for (File entry : entries) {
            if (entry.getName().startsWith(".")) {
                continue;
            }
            if (entry.isDirectory()) {
                collect(entry, out);
            } else if (isImage(entry.getName())) {
                out.add(entry);
            }
        }
    }

    private static boolean isImage(String name) {
        String lower = name.toLowerCase(Locale.ROOT);
        for (String ext : EXTENSIONS) {
            if (lower.endsWith(ext)) {
                return true;
            }
        }
        return false;
    }
}
