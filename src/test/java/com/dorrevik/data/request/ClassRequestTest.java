/*
 * Checks that a ClassRequest sent through RequestQueues reaches a local HTTP server and returns
 * its reply in one of two ways. A well-formed JSON reply is parsed into Bear and passed to the
 * success listener. A cut-off reply goes to the error listener. Each test starts its own server
 * and polls the main looper for the outcome.
 */
package com.dorrevik.data.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dorrevik.android.volley.k;
import com.quadator.ModaoTestRunner;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.net.InetSocketAddress;
import java.util.Collections;

@RunWith(ModaoTestRunner.class)
@Config(sdk = 35, qualifiers = "w800dp-h480dp-land-mdpi")
public class ClassRequestTest {
	static class Bear { String name; int level; }

	private HttpServer server;
	private final Object[] result = new Object[1];

	@Before
	public void start() throws Exception {
		// Port 0 lets the system choose a free port, which request reads back through getAddress.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", ex -> {
			String q = ex.getRequestURI().getQuery();
			// Any path except /bad answers with level set to the query text after its first '=',
			// so a query of level=7 gives level 7. This shows the params map reached the query.
			// /bad sends JSON that stops after its first key.
			byte[] body = (ex.getRequestURI().getPath().equals("/bad") ? "{\"name\":" : "{\"name\":\"熊\",\"level\":" + q.substring(q.indexOf('=') + 1) + "}").getBytes("UTF-8");
			ex.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
			ex.sendResponseHeaders(200, body.length);
			ex.getResponseBody().write(body);
			ex.close();
		});
		server.start();
	}

	@After
	public void stop() { server.stop(0); }

	private void request(String path) throws Exception {
		String url = "http://127.0.0.1:" + server.getAddress().getPort() + path;
		RequestQueues.addRequest(RuntimeEnvironment.getApplication(), new ClassRequest<Bear>(0, url,
				r -> result[0] = r, e -> result[0] = e, Collections.singletonMap("level", "7"), Bear.class));
		// Listeners run on the main looper, so it is idled every 10 ms until one of them fills
		// result[0] or 10 s pass; after a timeout result[0] is still null.
		for (long end = System.currentTimeMillis() + 10000; result[0] == null && System.currentTimeMillis() < end; Thread.sleep(10))
			shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void getWithParamsDeliversParsedObject() throws Exception {
		request("/bear");
		Bear b = (Bear) result[0];
		assertEquals("熊", b.name);
		assertEquals(7, b.level);
	}

	@Test
	public void malformedBodyReachesErrorListener() throws Exception {
		request("/bad");
		assertTrue(String.valueOf(result[0]), result[0] instanceof k);
	}
}
