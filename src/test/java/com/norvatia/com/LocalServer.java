/*
 * Shares one MockWebServer between tests through static state. start creates it on first use,
 * points ApiClient at it and resets per-test state. route and routes set the answers, requests and
 * bodies read back what arrived, and await spins the main looper until network results land. Keys
 * everywhere are the method, a space, then the encoded path, with no query.
 */
package com.norvatia.com;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * The restaurant's server in tests: one local server per class loader, ApiClient pointed at it
 * through the norvatia.api setting. Answers are set per test by method and path.
 */
public final class LocalServer {
	public static MockWebServer server;
	public static final Map<String, MockResponse> routes = new ConcurrentHashMap<>();
	public static final List<RecordedRequest> requests = new CopyOnWriteArrayList<>();
	/** Answers wait until this opens; requests are recorded at once. */
	public static volatile CountDownLatch hold = new CountDownLatch(0);

	public static MockWebServer start() throws IOException {
		if (server == null) {
			server = new MockWebServer();
			server.setDispatcher(new Dispatcher() {
				@Override
				public MockResponse dispatch(RecordedRequest request) {
					requests.add(request);
					try {
						// Runs on the server's thread, so blocking here stalls only this answer.
						// On interrupt the flag is restored and the answer goes out anyway.
						hold.await();
					} catch (InterruptedException e) {
						Thread.currentThread().interrupt();
					}
					MockResponse response = routes.get(request.getMethod() + " " + request.getRequestUrl().encodedPath());
					// Unrouted requests get 404, which is how a test makes a download fail.
					return response != null ? response : new MockResponse().setResponseCode(404);
				}
			});
			server.start();
		}
		// Each class loader (Robolectric's, JUnit's) has its own ApiClient; it reads this at first use.
		System.setProperty("norvatia.api", server.url("/").toString());
		// Releases any request a previous test left waiting, then installs an open latch so new
		// answers go out at once.
		hold.countDown();
		hold = new CountDownLatch(0);
		routes.clear();
		requests.clear();
		return server;
	}

	public static void route(String methodAndPath, String json) {
		// The status stays at the default 200.
		routes.put(methodAndPath, new MockResponse().setHeader("Content-Type", "application/json").setBody(json));
	}

	/** The recorded request bodies sent to that method and path, in order. */
	public static List<String> bodies(String methodAndPath) {
		List<String> out = new ArrayList<>();
		for (RecordedRequest request : requests) {
			if (methodAndPath.equals(request.getMethod() + " " + request.getRequestUrl().encodedPath())) {
				// clone reads a copy, so a later call can read the recorded body again.
				out.add(request.getBody().clone().readUtf8());
			}
		}
		return out;
	}

	/** Runs the main looper until the condition holds; network answers arrive on other threads. */
	public static void await(BooleanSupplier condition) throws InterruptedException {
		// Up to 500 rounds of idle plus a 10 ms sleep, about five seconds, before failing.
		for (int i = 0; i < 500; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			Thread.sleep(10);
		}
		fail("condition not met in time");
	}
}
