/*
 * Drives the Login screen through its form. screen fills name, email and a fixed mobile and clicks
 * login. loginAs waits for Login to finish, moves on to Front, lets three seconds of virtual time
 * pass, and returns the screen Front opens. The tests check what GetUser keeps, that the server
 * keeps one id per email, where admins are sent, and that an empty email is refused.
 */
package com.GalreRio.villautilities;

import android.app.Activity;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class LoginTest extends ShopTest {
    /**
     * The mobile is always 9876543210, which the saved-phone assertion relies on.
     */
    Login screen(String name, String email) {
        Login l = Robolectric.buildActivity(Login.class).setup().get();
        ((EditText) l.findViewById(R.id.name)).setText(name);
        ((EditText) l.findViewById(R.id.email)).setText(email);
        ((EditText) l.findViewById(R.id.mobile)).setText("9876543210");
        l.findViewById(R.id.login).performClick();
        return l;
    }

    <T extends Activity> T loginAs(String name, String email, Class<T> lands) throws Exception {
        final Login l = screen(name, email);
        // Login finishing is the sign that the login completed and Front was started.
        waitFor(l::isFinishing);
        Front front = next(l, Front.class);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
        // Peeked rather than taken, so next can still follow the same intent.
        assertEquals(lands.getName(), shadowOf(front).peekNextStartedActivity().getComponent().getClassName());
        return next(front, lands);
    }

    // A new customer is saved with a server id and routed home; the same email again gets the same id.
    @Test
    public void customerSavedAndRoutedHomeWithStableId() throws Exception {
        MainActivity home = loginAs("Asha", "asha@shop.example", MainActivity.class);
        GetUser u = new GetUser(home);
        String id = u.getfinalid();
        assertEquals("asha@shop.example", u.getfinalemail());
        assertEquals("Asha", u.getfinalname());
        assertEquals("9876543210", u.getfinalphonenumber());
        // "none" is the logged-out marker, so a real id must differ from it.
        assertFalse(id.isEmpty() || id.equals("none"));
        // A direct api.login with another name and phone "1" must return the same trimmed id, so
        // the id depends on the email alone.
        assertEquals(id, api.login("x", "asha@shop.example", "1").execute().body().trim());
        u.logout();
        loginAs("Asha", "asha@shop.example", MainActivity.class);
        assertEquals(id, u.getfinalid());
        loginAs("Ravi", "ravi@shop.example", MainActivity.class);
        // A different email must get a new id.
        assertNotEquals(id, u.getfinalid());
    }

    // An admin email is routed to its admin screen.
    @Test
    public void adminLandsOnAddFruits() throws Exception {
        assertNotNull(loginAs("Admin", "adminfruitsveg@shop.example", addfruits.class));
    }

    // An empty email is refused before anything is sent or saved.
    @Test
    public void emptyEmailRefused() {
        Login l = screen("Asha", "");
        // Idles so that any queued dialog, activity or save would show up in the checks below.
        shadowOf(getMainLooper()).idle();
        assertNotNull(((EditText) l.findViewById(R.id.email)).getError());
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(shadowOf(l).getNextStartedActivity());
        assertEquals("none", new GetUser(l).getfinalemail());
    }
}
