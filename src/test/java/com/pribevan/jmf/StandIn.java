/*
 * Shared helpers for the Robolectric tests that talk to a backend. start() launches
 * com.pribevan.standin.BackendStandIn as a separate java process and blocks until it prints its
 * ready line. control() reads plain-HTTP control replies, and await() idles the main looper while
 * polling a condition. The process field and the synchronized start() keep one such process per
 * test JVM, shared by every test class; demoMerchant() adds a reset of the app's static state and
 * a signed-in merchant profile.
 */
package com.pribevan.jmf;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.pribevan.jmf.base.BaseApplaction;
import com.pribevan.jmf.util.ViewUtil;
import com.pribevan.jmf.weight.MyDialog;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.Callable;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** Starts the backend stand-in (stubs/) once in its own JVM and waits on the app's replies. */
public final class StandIn {

	/**
	 * Set once by start(); non-null means this JVM has already launched the process.
	 */
	private static Process process;

	private StandIn() {
	}

	public static synchronized void start() throws Exception {
		// Also skips the launch when a connection to the backend host's port 80 succeeds, e.g. a
		// process left by another JVM.
		if (process != null || listening()) {
			return;
		}
		// The classpath is the stub.classpath property plus the trimmed contents of the file named
		// by stub.classpathFile. Trimming drops a trailing newline that would otherwise become
		// part of the last entry.
		String classpath = System.getProperty("stub.classpath") + File.pathSeparator
				+ new String(Files.readAllBytes(Paths.get(System.getProperty("stub.classpathFile"))), StandardCharsets.UTF_8).trim();
		// Runs the same Java installation as the tests. Error output is merged into standard
		// output so one reader sees all of it.
		process = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "java").toString(), "-cp", classpath,
				"com.pribevan.standin.BackendStandIn", System.getProperty("stub.keystore"), "stubs/standin-seed.json")
				.redirectErrorStream(true).start();
		BufferedReader out = new BufferedReader(new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8));
		String line;
		// Echoes startup output until the ready line; readLine returns null if the process exits
		// first.
		while ((line = out.readLine()) != null && !line.contains("standin ready")) {
			System.out.println(line);
		}
		if (line == null) {
			throw new IllegalStateException("the backend stand-in did not start");
		}
		// Destroys the process when the test JVM exits, since nothing else stops it.
		Runtime.getRuntime().addShutdownHook(new Thread(process::destroy));
		// Keeps draining the output after startup so the child never blocks writing to a full
		// pipe.
		new Thread(() -> out.lines().forEach(l -> { })).start();
	}

	/**
	 * Resets the app's static click and dialog state, starts the stand-in and signs the demo
	 * merchant in as LoginActivity's success path does.
	 */
	public static BaseApplaction demoMerchant() throws Exception {
		ReflectionHelpers.setStaticField(ViewUtil.class, "lastClickTime", 0L);
		ReflectionHelpers.setStaticField(MyDialog.class, "newDialog", null);
		start();
		BaseApplaction app = (BaseApplaction) RuntimeEnvironment.getApplication();
		// UpgradeTest treats audit state 3 as passed and level 2 as VIP商户, which is the merchant
		// these tests start from.
		app.getBaseBean().setProgress_audit("3");
		app.getBaseBean().setLevel("2");
		app.getBaseBean().setLevelStr("VIP商户");
		app.getBaseBean().setPhoneNum("13800000000");
		return app;
	}

	private static boolean listening() {
		try (Socket socket = new Socket("paycode.example", 80)) {
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	/** The stand-in's test-only control calls on plain HTTP. */
	public static String control(String pathAndQuery) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL("http://paycode.example" + pathAndQuery).openConnection();
		try (BufferedReader in = new BufferedReader(new InputStreamReader(conn.getInputStream(), StandardCharsets.UTF_8))) {
			// Only the first line of the reply is returned, e.g. the SMS code.
			return in.readLine();
		}
	}

	/** Runs the main looper until the condition holds (the app's requests answer on other threads). */
	public static void await(Callable<Boolean> condition) throws Exception {
		// Uses a 15-second wall-clock limit rather than Robolectric's clock, because the replies
		// come from real threads.
		long end = System.currentTimeMillis() + 15000;
		while (!condition.call()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting for the app");
			}
			// Sleeps before each idle so other threads have time to post their results to the main
			// looper.
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}
}
