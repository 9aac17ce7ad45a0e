/*
 * Runs the update check twice against the server given by the "server" property and prints each
 * handler message code and then every file under external storage.
 */
package com.zalrilin.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.stream.Stream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** An app's part in the skin update check, on two starts: mvn -B test -Dtest=Example -Dserver=URL */
@RunWith(RobolectricTestRunner.class)
public class Example {

	@Test
	public void run() throws Exception {
		String base = System.getProperty("server", "http://127.0.0.1:8000");
		// Returning true marks each message as handled.
		Handler handler = new Handler(Looper.getMainLooper(), msg -> {
			System.out.println("message " + msg.what);
			return true;
		});
		Path storage = Environment.getExternalStorageDirectory().toPath();
		for (int start = 1; start <= 2; start++) {
			System.out.println("check " + start);
			new FileCheck(handler).checkFile(base, base, "blue");
			// Queued messages on the main looper are delivered only here, so their codes print
			// before the file listing.
			shadowOf(Looper.getMainLooper()).idle();
			try (Stream<Path> files = Files.walk(storage)) {
				files.filter(Files::isRegularFile).forEach(f -> System.out.println("  " + storage.relativize(f)));
			}
		}
	}
}
