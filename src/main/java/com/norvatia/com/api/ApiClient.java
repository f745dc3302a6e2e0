/*
 * Builds one shared, Retrofit-backed implementation of NorvaTiaApi in three lazily created layers.
 * The first getApi call resolves the api delegate, whose builder asks INSTANCE for the Retrofit
 * instance, whose builder in turn asks for the OkHttp client. Later calls reuse all three objects.
 * Before anything is returned, the build checks that the API type is a non-generic interface and
 * that the configured base URL ends in a slash.
 */
package com.norvatia.com.api;

import com.google.gson.Gson;

import java.util.ArrayDeque;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.internal.Intrinsics;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public final class ApiClient {

    /**
     * Singleton handle that the static builders use to reach the other lazy values.
     */
    public static final ApiClient INSTANCE = new ApiClient();

    /**
     * LazyKt.lazy with only an initializer uses Kotlin's synchronized mode, so each object is
     * built at most once even if threads race on first access.
     */
    private static final Lazy okHttpClient$delegate = LazyKt.lazy(ApiClient::createOkHttpClient);
    private static final Lazy retrofit$delegate = LazyKt.lazy(ApiClient::createRetrofit);
    private static final Lazy api$delegate = LazyKt.lazy(ApiClient::createApi);

    private ApiClient() {
    }

    public static final OkHttpClient createOkHttpClient() {
        return buildOkHttpClient();
    }

    private static final OkHttpClient buildOkHttpClient() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        TimeUnit unit = TimeUnit.SECONDS;
        // Connect, read and write each time out after 30 seconds.
        builder.connectTimeout(30L, unit);
        builder.readTimeout(30L, unit);
        builder.writeTimeout(30L, unit);
        return builder.build();
    }

    /**
     * Returns the same proxy on every call. The first call triggers the whole build chain, so any
     * configuration error surfaces here as an IllegalArgumentException.
     */
    public final NorvaTiaApi getApi() {
        Object value = api$delegate.getValue();
        Intrinsics.checkNotNullExpressionValue(value, "getValue(...)");
        return (NorvaTiaApi) value;
    }

    public static final NorvaTiaApi createApi() {
        return buildApi();
    }

    private static final NorvaTiaApi buildApi() {
        Retrofit retrofit = INSTANCE.getRetrofit();
        // These reflective checks run before retrofit.create, so a bad declaration fails with a
        // clear message.
        if (!NorvaTiaApi.class.isInterface()) {
            throw new IllegalArgumentException("API declarations must be interfaces.");
        }
        // Reject generic interfaces anywhere in the hierarchy
        ArrayDeque<Class<?>> deque = new ArrayDeque<>(1);
        deque.add(NorvaTiaApi.class);
        // Breadth-first walk over NorvaTiaApi and every super-interface; any type parameter found
        // at any depth aborts the build.
        while (!deque.isEmpty()) {
            Class<?> type = deque.removeFirst();
            if (type.getTypeParameters().length != 0) {
                StringBuilder builder = new StringBuilder("Type parameters are unsupported on ");
                builder.append(type.getName());
                if (type != NorvaTiaApi.class) {
                    builder.append(" which is an interface of ");
                    builder.append(NorvaTiaApi.class.getName());
                }
                throw new IllegalArgumentException(builder.toString());
            }
            // Queues only direct super-interfaces, so deeper ancestors are reached on later
            // iterations.
            Collections.addAll(deque, type.getInterfaces());
        }
        return retrofit.create(NorvaTiaApi.class);
    }

    private final OkHttpClient getOkHttpClient() {
        return (OkHttpClient) okHttpClient$delegate.getValue();
    }

    private final Retrofit getRetrofit() {
        Object value = retrofit$delegate.getValue();
        Intrinsics.checkNotNullExpressionValue(value, "getValue(...)");
        return (Retrofit) value;
    }

    public static final Retrofit createRetrofit() {
        return buildRetrofit();
    }

    private static final Retrofit buildRetrofit() {
        // The server is a setting: the system property norvatia.api, or the production host.
        HttpUrl baseUrl = HttpUrl.get(System.getProperty("norvatia.api", "https://api.example"));
        // HttpUrl.get throws IllegalArgumentException if the property holds an unparseable URL.
        List pathSegments = baseUrl.pathSegments();
        if (!"".equals(pathSegments.get(pathSegments.size() - 1))) {
            throw new IllegalArgumentException("baseUrl must end in /: " + baseUrl);
        }
        OkHttpClient okHttpClient = INSTANCE.getOkHttpClient();
        Objects.requireNonNull(okHttpClient, "client == null");
        // Default Gson settings map JSON fields to Java fields by their declared names.
        Gson gson = new Gson();
        return new Retrofit.Builder().baseUrl(baseUrl).client(okHttpClient)
                .addConverterFactory(GsonConverterFactory.create(gson)).build();
    }
}
