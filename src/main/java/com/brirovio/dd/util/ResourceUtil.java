/*
 * Copies a path from the app's assets into a destination directory, recursing through asset
 * folders and keeping the same relative layout under the destination. Failures are logged rather
 * than thrown, so callers get no signal beyond the log.
 */
package com.brirovio.dd.util;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class ResourceUtil {

    public static void copyAssets( Context context, String assetPath, String destDirectory) {
        try {
            String[] fileNames = context.getAssets().list(assetPath);
            // A path that lists entries is handled as a directory, and one that lists none is
            // handled as a single file.
            if (fileNames != null && fileNames.length > 0) {
                // copy directory
                File destFile = new File(destDirectory + File.separator + assetPath);
                if (!destFile.exists()) {
                    destFile.mkdirs();
                }
                for (String fileName : fileNames) {
                    File subFile = new File(destDirectory + File.separator + assetPath + File.separator + fileName);
                    // Existing plain files are skipped, so repeat runs do not copy them again.
                    // Existing subdirectories are still entered so that missing files inside them
                    // get filled in.
                    if (!subFile.exists() || subFile.isDirectory()) {
                        copyAssets(context, assetPath + File.separator + fileName, destDirectory);
                    } else {
                        LogUtil.logDebug("ResourceUtil", String.format("Don't need to copy assets %s because it had copied to %s", fileName, subFile.getAbsoluteFile()));
                    }
                }
            } else {
                // copy file
                File outputFilePath = new File(destDirectory + File.separator + assetPath);
                // Writing to a .tmp sibling and renaming it afterwards keeps a partly written file
                // from appearing under the final name, where a later run would skip it as already
                // copied.
                File tempFile = new File(outputFilePath.getPath() + ".tmp");
                OutputStream os = new FileOutputStream(tempFile);
                InputStream is = context.getAssets().open(assetPath);

                int bufferLen;
                byte[] buffer = new byte[8192];
                while ((bufferLen = is.read(buffer)) > 0) {
                    os.write(buffer, 0, bufferLen);
                }
                os.flush();
                is.close();
                os.close();
                if (!tempFile.renameTo(outputFilePath)) throw new IOException("rename failed: " + outputFilePath);
                LogUtil.logDebug("ResourceUtil", String.format("Copy assets: %s to %s", assetPath, outputFilePath));
            }
        } catch (IOException e) {
            LogUtil.logError("ResourceUtil", "Copy assets failed: " + e.getMessage());
        }
    }

}
