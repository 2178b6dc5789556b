/*
 * Builds the path of the engine log file, agora-rtc.log, inside a "log" directory that it creates
 * when needed; LiveRtcEngine passes this path to the SDK.
 */
package com.brirovio.dd.rtc;

import android.content.Context;
import android.os.Build;
import android.os.Environment;

import java.io.File;

public class FileUtil {
    public static String getLogFilePath(Context context) {
        File document = null;
        // From Android Q on, the directory sits under the app's own external documents folder; on
        // earlier versions it is a folder named after the package at the external storage root.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            document = new File(context.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS), "log");
        } else {
            String path = Environment.getExternalStorageDirectory().getAbsolutePath()
                    + File.separator
                    + context.getPackageName()
                    + File.separator
                    + "log";
            document = new File(path);
            if (!document.exists()) {
                // mkdir creates only the last path element, so this fails when the package folder
                // does not exist yet.
                if (!document.mkdir()) {
                    document = null;
                }
            }
        }
        boolean success = true;
        // On Android Q and later the directory is created here.
        if (document != null && !document.exists()) {
            success = document.mkdir();
        }
        // An empty string tells the caller that the directory could not be created.
        if (!success) {
            return "";
        }
        return new File(document, "agora-rtc.log").getAbsolutePath();
    }

}
