/*
 * Checks the HTTP layer end to end against StandInApi, which start() readies before each test. One
 * test finds every service interface in the service package by scanning its class folder, answers
 * each GET or POST path with sample JSON built from the method's declared data type, and calls it
 * through ServiceFactory when it returns LiveData or through PlainServiceFactory when it returns a
 * Call. Smaller tests follow one repository call, one enqueued Call, an error envelope and an
 * unreachable server through to the caller, and the last pins which envelope codes count as
 * success.
 */
package com.brirovio.dd.data.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import androidx.lifecycle.LiveData;

import com.brirovio.dd.data.http.param.BaseParam;
import com.brirovio.dd.data.http.response.BaseResponse;
import com.brirovio.dd.data.http.response.ResponseCode;
import com.brirovio.dd.data.model.BaseItemsExtraInfo;
import com.brirovio.dd.data.model.ChargeRecord;
import com.brirovio.dd.data.model.Country;
import com.brirovio.dd.data.model.manager.StandInApi;
import com.brirovio.dd.vm.SelectCountryViewModel;
import com.brirovio.dd.vm.WalletViewModel;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.POST;

/**
 * Runs on Robolectric so LiveData and the view models' Android parts work on the JVM.
 */
@RunWith(RobolectricTestRunner.class)
public class ServiceFactoryTest {

    @Before
    public void setUp() throws Exception {
        StandInApi.start();
    }

    /**
     * Every method of every service: through ServiceFactory (LiveData, observed) or
     * PlainServiceFactory (Call), to the stand-in and back as an envelope whose data is the model
     * type the method declares.
     */
    @Test
    public void everyServiceCallReachesTheStandInAndComesBackParsed() throws Exception {
        List<String> failures = new ArrayList<>();
        int calls = 0;
        for (Class<?> service : serviceInterfaces()) {
            for (Method method : service.getDeclaredMethods()) {
                // Methods with neither a GET nor a POST annotation are not endpoints and are
                // skipped.
                String path = path(method);
                if (path == null) {
                    continue;
                }
                Type dataType = dataType(method.getGenericReturnType());
                // The answer is registered per path just before the call, so each endpoint gets
                // JSON shaped for its own data type.
                StandInApi.answer(path, sample(dataType));
                Object[] args = new Object[method.getParameterCount()];
                for (int i = 0; i < args.length; i++) {
                    // Every argument is an empty BaseParam, so this loop can only invoke methods
                    // whose parameters all accept one; any other parameter type makes invoke
                    // throw.
                    args[i] = new BaseParam<>();
                }
                BaseResponse<?> response;
                // A LiveData method is observed until it delivers; a Call is run synchronously
                // with execute, and its body is the envelope.
                if (method.getReturnType() == LiveData.class) {
                    response = (BaseResponse<?>) StandInApi.observe((LiveData<?>) method.invoke(ServiceFactory.getService(service), args));
                } else {
                    response = (BaseResponse<?>) ((Call<?>) method.invoke(PlainServiceFactory.getService(service), args)).execute().body();
                }
                calls++;
                Class<?> raw = raw(dataType);
                if (response == null || !response.isSuccess() || response.getData() == null
                        || (raw != Object.class && !box(raw).isInstance(response.getData()))) {
                    failures.add(service.getSimpleName() + "." + method.getName() + " " + path + " -> "
                            + (response == null ? null : response.getCode() + " " + response.getData()));
                }
            }
        }
        // The lower bound catches a scan that found too few interfaces, which would otherwise pass
        // with an empty failures list.
        assertTrue("calls made: " + calls, calls > 250);
        // Comparing with an empty list prints every failing endpoint at once instead of stopping
        // at the first.
        assertEquals(new ArrayList<String>(), failures);
    }

    @Test
    public void aRepositoryCallComesBackAsTheParsedModel() throws Exception {
        StandInApi.answer("/cgi/user/charge/record",
                "[{\"amount\":600,\"price\":\"0.99\",\"priceUnit\":\"USD\",\"time\":1700000000000,\"state\":\"Success\"}]");

        BaseResponse<List<ChargeRecord>> response = StandInApi.observe(new WalletViewModel().loadChargeRecords(0, 20));

        assertTrue(response.isSuccess());
        ChargeRecord record = response.getData().get(0);
        assertEquals(600, record.getAmount());
        // Price and unit come back as separate strings; here they are "USD" and "0.99".
        assertEquals("USD 0.99", record.getPriceUnit() + " " + record.getPrice());
        assertEquals("Success", record.getState());
    }

    @Test
    public void aPlainCallGoesThroughGetServiceFactoryToPlainCallback() throws Exception {
        StandInApi.answer("/cgi/tour/countries", "[{\"code\":\"62\",\"shortName\":\"ID\",\"fullName\":\"Indonesia\"}]");
        AtomicReference<BaseResponse<List<Country>>> result = new AtomicReference<>();

        new SelectCountryViewModel().fetchCountry().enqueue(new PlainCallback<BaseResponse<List<Country>>>() {
            @Override
            public void onSucceed(BaseResponse<List<Country>> response) {
                result.set(response);
            }

            @Override
            public void onFailed(String message) {
            }
        });
        // enqueue returns at once and calls back from elsewhere, so the test polls until the
        // callback has stored a result.
        StandInApi.waitFor(() -> result.get() != null);

        assertTrue(result.get().isSuccess());
        assertEquals("Indonesia", result.get().getData().get(0).getFullName());
    }

    @Test
    public void anErrorEnvelopeReachesTheCallerAsNotSuccessfulWithItsMessage() throws Exception {
        // With the answer for this path removed, the reply is an error envelope, not a transport
        // failure.
        StandInApi.forget("/cgi/user/charge/record");

        BaseResponse<List<ChargeRecord>> response = StandInApi.observe(new WalletViewModel().loadChargeRecords(0, 20));

        assertFalse(response.isSuccess());
        assertEquals(ResponseCode.F_NOT_FOUND, response.getCode());
        assertEquals("no data for /cgi/user/charge/record", response.getLocalizedMessage());
        assertNull(response.getData());
    }

    @Test
    public void noAnswerAtAllReachesTheCallerAsANetworkError() throws Exception {
        // Nothing answers on port 9 here, so both the LiveData call and the enqueued Call fail
        // without a reply.
        StandInApi.pointAt("http://127.0.0.1:9");
        AtomicReference<String> failure = new AtomicReference<>();

        BaseResponse<List<ChargeRecord>> response = StandInApi.observe(new WalletViewModel().loadChargeRecords(0, 20));
        new SelectCountryViewModel().fetchCountry().enqueue(new PlainCallback<BaseResponse<List<Country>>>() {
            @Override
            public void onSucceed(BaseResponse<List<Country>> response) {
            }

            @Override
            public void onFailed(String message) {
                failure.set(message);
            }
        });
        StandInApi.waitFor(() -> failure.get() != null);

        // The LiveData path reports the failure as an envelope with F_NETWORK_ERROR, while the
        // Call path reports it through onFailed.
        assertEquals(ResponseCode.F_NETWORK_ERROR, response.getCode());
        assertFalse(response.isSuccess());
        assertTrue(failure.get() != null);
    }

    @Test
    public void onlyAKnownSuccessCodeIsSuccess() {
        Gson gson = new Gson();
        // Only S_OK counts as success; F_AUTH, an unknown code and a missing code all give false.
        assertTrue(gson.fromJson("{\"code\":\"S_OK\"}", BaseResponse.class).isSuccess());
        assertFalse(gson.fromJson("{\"code\":\"F_AUTH\"}", BaseResponse.class).isSuccess());
        assertFalse(gson.fromJson("{\"code\":\"SOMETHING_NEW\"}", BaseResponse.class).isSuccess());
        assertFalse(gson.fromJson("{\"message\":\"no code\"}", BaseResponse.class).isSuccess());
    }

    private static List<Class<?>> serviceInterfaces() throws Exception {
        // File(URI) needs a file: URI, so this scan works when the compiled classes sit in a
        // directory, not inside a jar.
        File folder = new File(ServiceFactory.class.getClassLoader()
                .getResource("com/brirovio/dd/data/http/service").toURI());
        List<Class<?>> services = new ArrayList<>();
        for (String name : folder.list()) {
            // Names with "$" are nested or anonymous classes, not the service interfaces
            // themselves.
            if (name.endsWith(".class") && !name.contains("$")) {
                Class<?> type = Class.forName("com.brirovio.dd.data.http.service." + name.replace(".class", ""));
                if (type.isInterface()) {
                    services.add(type);
                }
            }
        }
        return services;
    }

    private static String path(Method method) {
        // POST is checked before GET, so a method carrying both would be called by its POST path.
        if (method.getAnnotation(POST.class) != null) {
            return method.getAnnotation(POST.class).value();
        }
        return method.getAnnotation(GET.class) == null ? null : method.getAnnotation(GET.class).value();
    }

    /**
     * T of LiveData&lt;BaseResponse&lt;T&gt;&gt; or Call&lt;BaseResponse&lt;T&gt;&gt;; Object for a raw BaseResponse.
     */
    private static Type dataType(Type returnType) {
        // The cast expects a parameterized return type; for LiveData<BaseResponse<List<Country>>>
        // the envelope is BaseResponse<List<Country>> and the result is List<Country>.
        Type envelope = ((ParameterizedType) returnType).getActualTypeArguments()[0];
        return envelope instanceof ParameterizedType ? ((ParameterizedType) envelope).getActualTypeArguments()[0] : Object.class;
    }

    private static Class<?> raw(Type type) {
        if (type instanceof ParameterizedType) {
            return (Class<?>) ((ParameterizedType) type).getRawType();
        }
        // A wildcard or type variable has no single class, so it falls back to Object, which the
        // caller treats as accepting any data.
        return type instanceof Class ? (Class<?>) type : Object.class;
    }

    private static Class<?> box(Class<?> type) {
        // Class.isInstance is false for every object when the class is primitive, so primitives
        // are checked against a wrapper supertype instead.
        if (type == int.class || type == long.class || type == double.class || type == float.class) {
            return Number.class;
        }
        return type == boolean.class ? Boolean.class : type;
    }

    private static String sample(Type type) {
        Class<?> raw = raw(type);
        // Lists and arrays are checked first and answered with an empty JSON array, which parses
        // to a non-null empty list.
        if (List.class.isAssignableFrom(raw) || raw.isArray()) {
            return "[]";
        }
        if (raw == String.class) {
            return "\"text\"";
        }
        if (raw == Boolean.class || raw == boolean.class) {
            return "true";
        }
        if (Number.class.isAssignableFrom(raw) || raw.isPrimitive()) {
            return "1";
        }
        if (raw.isEnum()) {
            // The enum sample is the first constant's toString, which is its name unless the enum
            // overrides toString.
            return "\"" + raw.getEnumConstants()[0] + "\"";
        }
        if (raw == BaseItemsExtraInfo.class) {
            // The server's item extra info names its kind; ItemsExtraInfoDeserializer reads it.
            return "{\"type\":\"TRUMP\"}";
        }
        // Any other model gets an empty object, which parses to an instance whose fields keep
        // their defaults.
        return "{}";
    }
}
