package com.garvalia.muslimrishtey;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import backend.BackendServer;
import com.garvalia.muslimrishtey.Classes.SessionManager;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.ConscryptMode;

/**
 * Base of the app's tests: the backend stand-in runs in-process on a free loopback port, the JVM's https proxy
 * setting points the app's host names at it, and the app's connections trust its certificate, as README describes.
 */
@RunWith(RobolectricTestRunner.class)
// the JDK's TLS (SunJSSE) fails to start with Conscrypt as the first security provider, and Conscrypt's native
// library is missing on Arm
@ConscryptMode(ConscryptMode.Mode.OFF)
public abstract class AppTest {

    protected BackendServer server;
    private SSLSocketFactory previousFactory;

    @Before
    public void startBackend() {
        server = BackendServer.start(0);
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(server.port()));
        previousFactory = HttpsURLConnection.getDefaultSSLSocketFactory();
        HttpsURLConnection.setDefaultSSLSocketFactory(BackendServer.ssl().getSocketFactory());
    }

    @After
    public void stopBackend() {
        // ButterKnife's click listeners stay disabled until a runnable they post has run
        shadowOf(Looper.getMainLooper()).idle();
        System.clearProperty("https.proxyHost");
        System.clearProperty("https.proxyPort");
        HttpsURLConnection.setDefaultSSLSocketFactory(previousFactory);
        server.stop();
    }

    /** Runs the main looper until the condition holds (Volley answers arrive there), or fails after 10 s. */
    protected static void waitUntil(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Posts a form to the backend directly (test set-up) and returns its JSON answer. */
    protected JSONObject post(String name, String... keysAndValues) throws Exception {
        StringBuilder form = new StringBuilder();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            form.append(form.length() == 0 ? "" : "&").append(keysAndValues[i]).append('=')
                    .append(URLEncoder.encode(keysAndValues[i + 1], "UTF-8"));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1:" + server.port()
                + "/matri/android_webservice/" + name + ".php").openConnection();
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(form.toString().getBytes(StandardCharsets.UTF_8));
        }
        ByteArrayOutputStream answer = new ByteArrayOutputStream();
        try (InputStream in = connection.getInputStream()) {
            in.transferTo(answer);
        }
        return new JSONObject(answer.toString("UTF-8"));
    }

    /** Registers a member with the backend and returns the id. */
    protected String member(String name, String gender, String... moreKeysAndValues) throws Exception {
        String[] base = {"name", name, "emailid", name.toLowerCase() + "@mail.example",
                "mobileno", String.format("9%09d", Math.abs(name.hashCode() % 1000000000)),
                "password", "secret", "gender", gender, "dob", "1995-04-10", "community", "Muslim",
                "religion", "Muslim", "livein", "India", "city", "Pune", "state", "Maharashtra", "height", "5.6",
                "caste", "Sunni", "maritalstatus", "Never Married", "manglik", "No"};
        String[] all = new String[base.length + moreKeysAndValues.length];
        System.arraycopy(base, 0, all, 0, base.length);
        System.arraycopy(moreKeysAndValues, 0, all, base.length, moreKeysAndValues.length);
        return post("registration", all).getString("userid");
    }

    /** Keeps the member logged in, as LoginActivity does after the backend accepted the password. */
    protected static void logIn(String userid, String name, String livein) {
        SessionManager session = new SessionManager(RuntimeEnvironment.getApplication());
        session.setLoginStatus(true);
        session.setuserid(userid);
        session.setusername(name);
        session.setlivein(livein);
        session.setreligion("Muslim");
        session.setacc_status("1");
    }

    /** Opens the screen and closes it while the backend holds back its answers (it answers under its own lock), then lets them arrive. */
    protected void closeBeforeTheAnswer(Class<? extends Activity> screen) throws InterruptedException {
        synchronized (server) {
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(screen).setup();
            Thread.sleep(500);
            controller.pause().stop().destroy();
        }
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The screen the activity opened last, or null. */
    protected static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }
}
