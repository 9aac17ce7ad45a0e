/*
 * Tests FileCheck.checkFile against an HTTP server on a free loopback port that serves bodies from
 * the served map and answers 404 for any other path. Each check installs a manifest, runs
 * checkFile, drains the main looper and returns the message codes in order. The asserts expect
 * 0,1,2 when files are fetched, 0,3 when nothing changed, and 0,-1 on failure, and they check
 * which files end up under "9133" in external storage.
 */
package com.zalrilin.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FileCheckTest {
	private static final String HTML = "/static/blue/skin/index.html";
	private static final String CSS = "/static/blue/skin/css/skin.css";
	private static final String JS = "/static/blue/skin/js/skin.js";

	private final Map<String, String> served = new HashMap<>();
	private HttpServer server;

	@Before
	public void startServer() throws Exception {
		// Port 0 asks for any free port; check reads the chosen port back when it builds the base
		// URL.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			String body = served.get(exchange.getRequestURI().getPath());
			// Length -1 sends a 404 with no body; body.length() equals the byte count only because
			// these bodies are ASCII.
			exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length());
			exchange.getResponseBody().write(body == null ? new byte[0] : body.getBytes());
			exchange.close();
		});
		server.start();
	}

	@After
	public void stopServer() {
		server.stop(0);
	}

	private List<Integer> check(String manifest) {
		served.put("/static/blue/skin/sdk.manifest", manifest);
		List<Integer> messages = new ArrayList<>();
		Handler handler = new Handler(Looper.getMainLooper(), msg -> messages.add(msg.what));
		String base = "http://127.0.0.1:" + server.getAddress().getPort();
		new FileCheck(handler).checkFile(base, base, "blue");
		// Handler messages reach the list only when the looper is idled, so the codes are
		// collected before returning.
		shadowOf(Looper.getMainLooper()).idle();
		return messages;
	}

	private static File sd(String name) {
		// Mirrors where FileUtils.downFile saves a URL path.
		return new File(Environment.getExternalStorageDirectory(), "9133" + name);
	}

	private static String read(String name) throws Exception {
		return new String(Files.readAllBytes(sd(name).toPath()));
	}

	@Test
	public void downloadsNewFilesRetriesAFailedOneAndThenFindsThemUpToDate() throws Exception {
		// CSS carries a "?3" suffix and is not served yet, so its 404 still yields 0,1,2 but
		// leaves no file; the next run fetches it, and a third run with the same manifest gives
		// 0,3.
		String manifest = "version=5\n" + HTML + "\n" + CSS + "?3\n";
		served.put(HTML, "page");
		assertEquals(Arrays.asList(0, 1, 2), check(manifest));
		assertEquals("page", read(HTML));
		assertFalse(sd(CSS).exists());

		served.put(CSS, "style");
		assertEquals(Arrays.asList(0, 1, 2), check(manifest));
		assertEquals("style", read(CSS));
		assertEquals(Arrays.asList(0, 3), check(manifest));
	}

	@Test
	public void aNewVersionFetchesHtmlAgainButNotUnversionedFiles() throws Exception {
		served.put(HTML, "page 1");
		served.put(JS, "script 1");
		assertEquals(Arrays.asList(0, 1, 2), check("version=1\n" + HTML + "\n" + JS + "\n"));

		served.put(HTML, "page 2");
		served.put(JS, "script 2");
		assertEquals(Arrays.asList(0, 1, 2), check("version=2\n" + HTML + "\n" + JS + "\n"));
		assertEquals("page 2", read(HTML));
		assertEquals("script 1", read(JS));
	}

	@Test
	public void failsWithoutAServerOrAVersionLine() {
		// No "version=" line, then a version line without a trailing newline, then no server at
		// all: each gives 0,-1.
		assertEquals(Arrays.asList(0, -1), check(HTML + "\n"));
		assertEquals(Arrays.asList(0, -1), check("version=1"));
		server.stop(0);
		assertEquals(Arrays.asList(0, -1), check("version=1\n"));
	}
}
