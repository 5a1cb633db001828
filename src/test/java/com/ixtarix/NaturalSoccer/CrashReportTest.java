/*
 * Checks that the handler MainActivity installs sends a crash report for an exception on a
 * non-main thread, then hands the exception to the default handler that was set before. A local
 * HttpServer records each request as method plus body. The test points the handler's reportUrl at
 * it, lets a worker thread throw and pumps the main looper until a post arrives. It then checks
 * the form-encoded body and that the earlier handler received the same exception object.
 */
package com.ixtarix.NaturalSoccer;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import com.sun.net.httpserver.HttpServer;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CrashReportTest {
	@Test
	public void anUncaughtExceptionOnAnyThreadPostsTheReportAndGoesOnToTheDefaultHandler() throws Exception {
		BlockingQueue<String> posts = new ArrayBlockingQueue<>(4);
		// Port 0 lets the system pick a free port, which is read back from getAddress.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/report", exchange -> {
			String post;
			try (InputStream body = exchange.getRequestBody()) {
				post = exchange.getRequestMethod() + " " + new String(body.readAllBytes(), StandardCharsets.UTF_8);
			}
			posts.add(post);
			// A length of -1 sends the 200 with no response body.
			exchange.sendResponseHeaders(200, -1);
			exchange.close();
		});
		server.start();
		// the platform's handler, in place before the activity is built (as on the console); it ends
		// the process, so the report must have been sent by the time it is reached
		Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
		BlockingQueue<Throwable> reachedDefault = new ArrayBlockingQueue<>(4);
		// Records an AssertionError in place of the exception if no post had arrived yet, so the
		// final assertSame fails when the report comes too late.
		Thread.setDefaultUncaughtExceptionHandler((thread, e) -> reachedDefault.add(posts.isEmpty() ? new AssertionError("not sent yet") : e));
		try {
			Robolectric.buildActivity(MainActivity.class); // its constructor installs the report handler
			ErrorReportHandler handler = (ErrorReportHandler) Thread.getDefaultUncaughtExceptionHandler();
			// the report goes to the test's server, not to the one MainActivity names
			handler.reportUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/report";

			IllegalStateException crash = new IllegalStateException("crash on a worker");
			Thread worker = new Thread(() -> {
				throw crash;
			}, "worker");
			worker.start();
			worker.join(5000);

			String post = null;
			// Up to 100 rounds of idling the main looper and waiting 100 ms, about ten seconds in
			// all, since work queued on the main looper only runs when it is idled under
			// Robolectric.
			for (int i = 0; i < 100 && post == null; i++) {
				shadowOf(Looper.getMainLooper()).idle();
				post = posts.poll(100, TimeUnit.MILLISECONDS);
			}
			assertNotNull("no report posted", post);
			assertTrue(post, post.startsWith("POST msg="));
			String msg = URLDecoder.decode(post.substring("POST msg=".length()), StandardCharsets.UTF_8);
			assertTrue(msg, msg.startsWith("DATE: "));
			assertTrue(msg, msg.contains("\nEXCEPTION: java.lang.IllegalStateException: crash on a worker\n"));
			assertTrue(msg, msg.contains("\nSTACKTRACE:\n"));
			assertTrue(msg, msg.contains("at " + CrashReportTest.class.getName()));
			assertSame(crash, reachedDefault.poll(5, TimeUnit.SECONDS));
		} finally {
			// Restores the earlier handler and stops the server even if an assertion failed.
			Thread.setDefaultUncaughtExceptionHandler(before);
			server.stop(0);
		}
	}
}
