package com.brirovio.dd.util;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.net.Uri;

import androidx.test.core.app.ApplicationProvider;

import com.brirovio.dd.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/**
 * Resources of the linked resource package, read through R: a string, and the provider paths
 * (res/xml/provider_path) that FileProvider7 hands files out with when a picture is shared.
 */
@RunWith(RobolectricTestRunner.class)
public class FileProvider7Test {

    private final Context context = ApplicationProvider.getApplicationContext();

    @Test
    public void stringsComeFromTheLinkedResources() {
        assertEquals("Today", context.getString(R.string.today));
    }

    @Test
    public void aSharedFileGetsAContentUriOfTheAppsProvider() throws Exception {
        File dir = new File(context.getCacheDir(), "share_image");
        dir.mkdirs();
        File file = new File(dir, "card.png");
        file.createNewFile();

        Uri uri = FileProvider7.getUriForFile(context, file);

        assertEquals("content", uri.getScheme());
        assertEquals("com.brirovio.dd.fileprovider", uri.getAuthority());
        assertEquals("/cache/share_image/card.png", uri.getPath());
    }
}
