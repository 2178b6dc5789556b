// Stand-in for the Twitter kit (not served on Maven Central): show() opens the tweet page with the
// text and link in the browser (the web intent), or hands a picture to the system share sheet.
package com.twitter.sdk.android.tweetcomposer;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.net.URL;

public class TweetComposer {

    public static class Builder {
        private final Context context;
        private String text;
        private URL url;
        private Uri image;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder text(String text) {
            this.text = text;
            return this;
        }

        public Builder url(URL url) {
            this.url = url;
            return this;
        }

        public Builder image(Uri image) {
            this.image = image;
            return this;
        }

        public void show() {
            if (context == null) return;
            Intent intent;
            if (image != null) {
                intent = new Intent(Intent.ACTION_SEND)
                        .setType("image/*")
                        .putExtra(Intent.EXTRA_STREAM, image)
                        .putExtra(Intent.EXTRA_TEXT, text == null ? "" : text)
                        .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent = Intent.createChooser(intent, null);
            } else {
                Uri.Builder page = Uri.parse("https://twitter.com/intent/tweet").buildUpon();
                if (text != null) page.appendQueryParameter("text", text);
                if (url != null) page.appendQueryParameter("url", url.toString());
                intent = new Intent(Intent.ACTION_VIEW, page.build());
            }
            if (!(context instanceof android.app.Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }
}
