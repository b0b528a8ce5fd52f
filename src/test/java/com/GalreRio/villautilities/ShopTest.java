/*
 * Each test gets a fresh ShopServer on a free port, so no data carries over from one test to the
 * next. The proxy properties are JVM-wide, so the app's HTTPS calls and the api field's calls both
 * go through that server. Subclasses use the helpers to log in, wait for replies that arrive on
 * other threads, and follow started activities.
 */
package com.GalreRio.villautilities;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.GalreRio.villautilities.Interface.AllMethods;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import backend.ShopServer;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Starts the backend replacement for each test and lets the app reach it through the proxy setting. */
@RunWith(RobolectricTestRunner.class)
public abstract class ShopTest {
    ShopServer server;
    AllMethods api;

    @Before
    public void startServer() {
        // Port 0 lets the system pick a free port, which port() reads back.
        server = ShopServer.start(0);
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(server.port()));
        // Scalars is added before Gson because Retrofit uses the first converter that accepts a
        // type, so String results such as login's id are read as plain text.
        api = new Retrofit.Builder().baseUrl("https://shop.example/api/")
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create()).build().create(AllMethods.class);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Runs the main looper until the condition holds (network replies arrive on other threads). */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        // The loop gives up after 500 rounds with a 20 ms sleep each, which is about 10 s.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) return;
            Thread.sleep(20);
        }
        fail("condition not met in time");
    }

    /** Logs a user in through the server, as Login does, and returns the id. */
    String login(String email, String name, String mobile) throws Exception {
        // This call blocks on the test thread and returns the id the server holds for that email,
        // whether newly made or existing.
        String id = api.login(name, email, mobile).execute().body();
        GetUser user = new GetUser(RuntimeEnvironment.getApplication());
        user.savefinaldata(email, name, id);
        user.savefinalno(mobile);
        return id;
    }

    /** The activity that the given one started last, built and shown. */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        // getNextStartedActivity removes the intent it returns, so a second call gives the
        // activity started after it.
        Intent intent = shadowOf(from).getNextStartedActivity();
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}
