package com.brirovio.dd.data.http;

import androidx.annotation.NonNull;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * A Call's answer in two cases: onSucceed with the parsed body (an envelope, which may still say
 * the request failed), or onFailed with the reason when no body came (HTTP error, no connection).
 */
public abstract class PlainCallback<T> implements Callback<T> {

    public abstract void onSucceed(T response);

    public abstract void onFailed(String message);

    @Override
    public void onResponse(@NonNull Call<T> call, @NonNull Response<T> response) {
        T body = response.body();
        if (response.isSuccessful() && body != null) {
            onSucceed(body);
        } else {
            onFailed("HTTP " + response.code() + " " + response.message());
        }
    }

    @Override
    public void onFailure(@NonNull Call<T> call, @NonNull Throwable t) {
        onFailed(String.valueOf(t.getMessage()));
    }
}
