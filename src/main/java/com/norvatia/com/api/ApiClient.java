package com.norvatia.com.api;

import b2.a;

import c3.c0_2;
import c3.d0_2;
import c3.v_2;
import c3.w_2;

import com.google.gson.Gson;

import d3.b_2;

import f2.d_2;
import f2.i_2;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.Proxy;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

import q3.f0_2;
import q3.g_2;
import q3.o_2;
import q3.s_2;
import q3.t0;
import q3.y0_2;
import q3.z0_2;

/**
 * Holds the shared API, client and base-URL setup behind the single INSTANCE; the constructor is
 * private so no second copy is made.
 */
public final class ApiClient {

    public static final ApiClient INSTANCE = new ApiClient();

    /**
     * These three values depend on each other in a chain: buildApi reads getRetrofit, and
     * buildRetrofit reads getOkHttpClient.
     */
    private static final d_2 okHttpClient$delegate = new i_2(new a(1));
    private static final d_2 retrofit$delegate = new i_2(new a(2));
    private static final d_2 api$delegate = new i_2(new a(3));

    private ApiClient() {
    }

    public static final d0_2 createOkHttpClient() {
        return buildOkHttpClient();
    }

    private static final d0_2 buildOkHttpClient() {
        c0_2 builder = new c0_2();
        TimeUnit unit = TimeUnit.SECONDS;
        // All three builder settings share the one SECONDS unit, so changing the unit changes
        // every one of them.
        builder.r = b_2.b(unit);
        builder.s = b_2.b(unit);
        builder.t = b_2.b(unit);
        return new d0_2(builder);
    }

    public final NorvaTiaApi getApi() {
        Object value = api$delegate.getValue();
        f2.a.u(value, "getValue(...)");
        return (NorvaTiaApi) value;
    }

    public static final NorvaTiaApi createApi() {
        return buildApi();
    }

    private static final NorvaTiaApi buildApi() {
        z0_2 retrofit = INSTANCE.getRetrofit();
        // Proxy.newProxyInstance only accepts interfaces, so this check fails early with a clearer
        // message.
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
            Collections.addAll(deque, type.getInterfaces());
        }
        // Eagerly load the service methods when requested
        if (retrofit.f) {
            t0 platform = t0.c;
            for (Method method : NorvaTiaApi.class.getDeclaredMethods()) {
                // Static methods are always skipped; default methods are skipped only when
                // platform.a is set.
                if ((!platform.a || !method.isDefault()) && !Modifier.isStatic(method.getModifiers())) {
                    retrofit.b(method);
                }
            }
        }
        return (NorvaTiaApi) Proxy.newProxyInstance(NorvaTiaApi.class.getClassLoader(), new Class[]{NorvaTiaApi.class},
                new y0_2(retrofit));
    }

    private final d0_2 getOkHttpClient() {
        return (d0_2) okHttpClient$delegate.getValue();
    }

    private final z0_2 getRetrofit() {
        Object value = retrofit$delegate.getValue();
        f2.a.u(value, "getValue(...)");
        return (z0_2) value;
    }

    public static final z0_2 createRetrofit() {
        return buildRetrofit();
    }

    private static final z0_2 buildRetrofit() {
        t0 platform = t0.c;
        ArrayList converterFactories = new ArrayList();
        ArrayList callAdapterFactories = new ArrayList();
        v_2 urlBuilder = new v_2();
        urlBuilder.c(null, "https://api.example");
        w_2 baseUrl = urlBuilder.a();
        List pathSegments = baseUrl.f;
        // The last path segment must be empty, meaning the base URL ends in "/", or the build
        // throws.
        if (!"".equals(pathSegments.get(pathSegments.size() - 1))) {
            throw new IllegalArgumentException("baseUrl must end in /: " + baseUrl);
        }
        d0_2 okHttpClient = INSTANCE.getOkHttpClient();
        Objects.requireNonNull(okHttpClient, "client == null");
        Gson gson = new Gson();
        converterFactories.add(new r3.a(gson));
        Executor executor = platform.a();
        ArrayList callAdapters = new ArrayList(callAdapterFactories);
        s_2 executorCallAdapterFactory = new s_2(executor);
        // Kept as 0 or 1 so it can serve as a flag and also as a count in the capacity below.
        int hasJava8Types = platform.a ? 1 : 0;
        callAdapters.addAll(hasJava8Types != 0
                ? Arrays.asList(new q3.i_2[]{o_2.a, executorCallAdapterFactory})
                : Collections.singletonList(executorCallAdapterFactory));
        // Capacity example: one Gson factory + one built-in + hasJava8Types 1 = 3 slots. The order
        // is built-in first, then Gson, then the optional f0_2.a.
        ArrayList converters = new ArrayList(converterFactories.size() + 1 + hasJava8Types);
        g_2 builtInConverters = new g_2();
        builtInConverters.a_2 = true;
        converters.add(builtInConverters);
        converters.addAll(converterFactories);
        converters.addAll(hasJava8Types != 0 ? Collections.singletonList(f0_2.a) : Collections.emptyList());
        // Unmodifiable views stop any change to either list through z0_2.
        return new z0_2(okHttpClient, baseUrl, Collections.unmodifiableList(converters),
                Collections.unmodifiableList(callAdapters));
    }
}
