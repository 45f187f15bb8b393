// Stand-in for the album picker: builders that let the user choose an image from the public Pictures
// directory (gallery) or from DCIM (where a camera app saves), shown as a plain list dialog.
package com.yanzhenjie.album;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.util.ArrayList;

public final class Album {
    private Album() {
    }

    /** Choose images from the public Pictures directory. */
    public static ImageChoice image(Context context) {
        return new ImageChoice(context);
    }

    /** Take a picture: here, choose one a camera app already saved in DCIM. */
    public static Camera camera(Context context) {
        return new Camera(context);
    }

    public static final class ImageChoice {
        private final Context context;
        private int selectCount = 1;
        private Action<ArrayList<AlbumFile>> onResult;
        private Action<String> onCancel;

        ImageChoice(Context context) {
            this.context = context;
        }

        /** Accepted for the callers; the list dialog is single choice. */
        public ImageChoice multipleChoice() {
            return this;
        }

        /** Accepted for the callers; no camera entry is offered. */
        public ImageChoice camera(boolean camera) {
            return this;
        }

        /** Accepted for the callers; the list has one column. */
        public ImageChoice columnCount(int count) {
            return this;
        }

        /** Most images the result may hold (the dialog picks one). */
        public ImageChoice selectCount(int count) {
            this.selectCount = count;
            return this;
        }

        public ImageChoice onResult(Action<ArrayList<AlbumFile>> action) {
            this.onResult = action;
            return this;
        }

        public ImageChoice onCancel(Action<String> action) {
            this.onCancel = action;
            return this;
        }

        public void start() {
            File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
            ImageListDialog.show(context, dir, new Action<File>() {
                @Override
                public void onAction(File file) {
                    ArrayList<AlbumFile> files = new ArrayList<>();
                    if (selectCount > 0) {
                        files.add(new AlbumFile(file.getAbsolutePath()));
                    }
                    if (onResult != null) {
                        onResult.onAction(files);
                    }
                }
            }, onCancel);
        }
    }

    public static final class Camera {
        private final Context context;

        Camera(Context context) {
            this.context = context;
        }

        public ImageCapture image() {
            return new ImageCapture(context);
        }
    }

    public static final class ImageCapture {
        private final Context context;
        private Action<String> onResult;
        private Action<String> onCancel;

        ImageCapture(Context context) {
            this.context = context;
        }

        /** Receives the picture's path. */
        public ImageCapture onResult(Action<String> action) {
            this.onResult = action;
            return this;
        }

        public ImageCapture onCancel(Action<String> action) {
            this.onCancel = action;
            return this;
        }

        public void start() {
            File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
            ImageListDialog.show(context, dir, new Action<File>() {
                @Override
                public void onAction(File file) {
                    if (onResult != null) {
                        onResult.onAction(file.getAbsolutePath());
                    }
                }
            }, onCancel);
        }
    }
}
