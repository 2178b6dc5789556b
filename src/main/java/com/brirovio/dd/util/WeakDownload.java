/*
 * Adapts download listener callbacks to a target held through a WeakReference, so a pending
 * download does not keep the target alive. Each callback fetches the target first and drops the
 * event if the target has been collected. Otherwise it forwards to a notify method that receives
 * the target as a non-null argument. Subclasses must implement notifySuccess, while the start and
 * failure hooks are optional and do nothing by default.
 */
package com.brirovio.dd.util;

import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.en.download.IDownloadListener;

import java.lang.ref.WeakReference;

public abstract class WeakDownload<T> implements IDownloadListener {

    private final WeakReference<T> weakReference;

    public WeakDownload(T t) {
        weakReference = new WeakReference<>(t);
    }

    protected void notifyFailure(@NonNull T t, @NonNull String url, @Nullable String errorMessage) {

    }

    public abstract void notifySuccess(@NonNull T t,
                                       @NonNull String url,
                                       @Nullable Uri uri,
                                       @Nullable String id,
                                       boolean isCache);

    protected void notifyStart(@NonNull T t,
                               @NonNull String url,
                               long currentSize,
                               long totalSize) {

    }

    @Override
    public void onDownloadFailure(@NonNull String url,
                                  @Nullable String errorMessage) {
        // A null result means the target was garbage collected, so the failure is dropped
        // silently. The same check guards the start and success callbacks.
        T t = weakReference.get();
        if (t == null) {
            return;
        }
        notifyFailure(t, url, errorMessage);
    }

    @Override
    public void onDownloadStart(@NonNull String url,
                                long currentSize,
                                long totalSize) {
        T t = weakReference.get();
        if (t == null) {
            return;
        }
        notifyStart(t, url, currentSize, totalSize);
    }

    @Override
    public void onDownloadSuccess(@NonNull String url,
                                  @Nullable Uri uri,
                                  @Nullable String id,
                                  boolean isCache) {
        T t = weakReference.get();
        if (t == null) {
            return;
        }
        notifySuccess(t, url, uri, id, isCache);
    }
}
