package com.brirovio.dd.filter;

import android.content.Context;
import android.content.res.AssetManager;

import com.brirovio.dd.util.LogUtil;
import com.brirovio.dd.util.ThreadHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Copies the beauty renderer's bundles (the asset folders "graphics" and "model") into the app's
 * files folder off the main thread, so the renderer can load them by path. Files already there are
 * kept. The listener, if any, hears the result on the main thread.
 */
public class BeautyResourceUtils {

    private static final String TAG = "BeautyResourceUtils";
    private static final String[] FOLDERS = {"graphics", "model"};

    private final Context context;
    private final OnLoadListener listener;

    public interface OnLoadListener {
        void onLoaded(boolean success);
    }

    public BeautyResourceUtils(Context context, OnLoadListener listener) {
        this.context = context.getApplicationContext();
        this.listener = listener;
    }

    public void loadResources() {
        ThreadHelper.getInstance().execute(() -> {
            boolean success = true;
            for (String folder : FOLDERS) {
                try {
                    copy(context.getAssets(), folder, new File(context.getFilesDir(), folder));
                } catch (IOException e) {
                    LogUtil.logError(TAG, "copy " + folder + " failed: " + e.getMessage());
                    success = false;
                }
            }
            final boolean result = success;
            if (listener != null) {
                ThreadHelper.getInstance().runOnMainThread(() -> listener.onLoaded(result));
            }
        });
    }

    private static void copy(AssetManager assets, String path, File target) throws IOException {
        String[] children = assets.list(path);
        if (children != null && children.length > 0) {
            for (String child : children) {
                copy(assets, path + "/" + child, new File(target, child));
            }
            return;
        }
        if (target.exists()) return;
        File parent = target.getParentFile();
        if (parent != null && !parent.exists() && !parent.mkdirs()) throw new IOException("can't create " + parent);
        File part = new File(target.getPath() + ".part");
        try (InputStream in = assets.open(path); OutputStream out = new FileOutputStream(part)) {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) out.write(buf, 0, n);
        } catch (IOException e) {
            part.delete();
            // An empty folder lists no children and can't be opened: nothing to copy.
            if (children != null) return;
            throw e;
        }
        if (!part.renameTo(target)) throw new IOException("can't move " + part);
    }
}
