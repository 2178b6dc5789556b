/*
 * Adapts Retrofit service methods so they return LiveData. get accepts only a parameterized
 * LiveData return type and gives Retrofit its inner type to parse. adapt wraps each Call in a
 * CallLiveData. That object enqueues the call once, on its first activation, and posts either the
 * parsed body or an envelope built by error.
 */
package com.brirovio.dd.data.http;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;

import com.brirovio.dd.data.http.response.BaseResponse;
import com.brirovio.dd.data.http.response.ResponseCode;

import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.concurrent.atomic.AtomicBoolean;

import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Lets a service method return LiveData&lt;BaseResponse&lt;T&gt;&gt;. The call starts when the
 * LiveData gets its first active observer and posts one value: the parsed envelope, or, when no
 * envelope arrives, one whose code is F_SERVICE_ERROR (HTTP error) or F_NETWORK_ERROR (no answer)
 * with the reason as its message, so callers always see a response that is not successful.
 */
final class LiveDataCallAdapterFactory extends CallAdapter.Factory {

    @Override
    public CallAdapter<?, ?> get(@NonNull Type returnType, @NonNull Annotation[] annotations, @NonNull Retrofit retrofit) {
        // Returning null lets Retrofit try its next adapter factory. A raw LiveData without a type
        // argument is declined as well.
        if (getRawType(returnType) != LiveData.class || !(returnType instanceof ParameterizedType)) {
            return null;
        }
        // The type inside LiveData, for example BaseResponse of some data class, is the type the
        // Gson converter parses the body into.
        final Type bodyType = getParameterUpperBound(0, (ParameterizedType) returnType);
        return new CallAdapter<BaseResponse<?>, LiveData<BaseResponse<?>>>() {
            @NonNull
            @Override
            public Type responseType() {
                return bodyType;
            }

            @NonNull
            @Override
            public LiveData<BaseResponse<?>> adapt(@NonNull Call<BaseResponse<?>> call) {
                return new CallLiveData(call);
            }
        };
    }

    private static final class CallLiveData extends LiveData<BaseResponse<?>> {
        private final Call<BaseResponse<?>> call;
        /**
         * compareAndSet lets only the first activation enqueue the call. When observers leave and
         * come back, no new request is sent, and the last posted value stays.
         */
        private final AtomicBoolean started = new AtomicBoolean(false);

        CallLiveData(Call<BaseResponse<?>> call) {
            this.call = call;
        }

        @Override
        protected void onActive() {
            if (!started.compareAndSet(false, true)) {
                return;
            }
            call.enqueue(new Callback<BaseResponse<?>>() {
                @Override
                public void onResponse(@NonNull Call<BaseResponse<?>> c, @NonNull Response<BaseResponse<?>> response) {
                    BaseResponse<?> body = response.body();
                    // A successful status with no body, as with an empty reply, counts as a
                    // service error here too.
                    if (response.isSuccessful() && body != null) {
                        postValue(body);
                    } else {
                        postValue(error(ResponseCode.F_SERVICE_ERROR, "HTTP " + response.code() + " " + response.message()));
                    }
                }

                @Override
                public void onFailure(@NonNull Call<BaseResponse<?>> c, @NonNull Throwable t) {
                    // getMessage may be null, and String.valueOf then turns it into the text
                    // "null".
                    postValue(error(ResponseCode.F_NETWORK_ERROR, String.valueOf(t.getMessage())));
                }
            });
        }
    }

    /**
     * Sets only the code and the message, so the returned envelope carries no data.
     */
    static BaseResponse<?> error(ResponseCode code, String message) {
        BaseResponse<Object> response = new BaseResponse<>();
        response.setCode(code);
        response.setMessage(message);
        return response;
    }
}
