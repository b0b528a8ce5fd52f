/*
 * Checks the Front splash activity: where it routes for the email saved through GetUser, what it
 * does with no network, and when the update check shows a dialog. start saves the email, builds
 * Front and advances the main looper by three seconds of virtual time, so work Front schedules
 * within that span has run before any assertion.
 */
package com.GalreRio.villautilities;

import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class FrontTest extends ShopTest {

    private Front start(String email) {
        // The name and id are fixed, so only the email varies between routes.
        new GetUser(RuntimeEnvironment.getApplication()).savefinaldata(email, "name", "1");
        Front front = Robolectric.buildActivity(Front.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        return front;
    }

    @Test
    public void splashRoutesBySavedEmail() {
        // Each pair is a saved email and the simple class name Front must start. The test's own
        // package is prefixed, so every target must live in that package.
        String[][] routes = {{"none", "MainActivity"}, {"customer@shop.example", "MainActivity"},
                {"admin123@shop.example", "MainAdmin"}, {"adminfruitsveg@shop.example", "addfruits"},
                {"admincosmatic@shop.example", "AddCosmatic"}, {"admingrocery@shop.example", "AddGrocery"}};
        for (String[] route : routes) {
            Front front = start(route[0]);
            // The email is the assertion message, so a failure names the route that broke.
            assertEquals(route[0], getClass().getPackage().getName() + "." + route[1],
                    shadowOf(front).getNextStartedActivity().getComponent().getClassName());
            assertTrue(front.isFinishing());
        }
    }

    @Test
    public void withoutNetworkOkCloses() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network drives Front into its no-connection path.
        shadowOf(cm).setActiveNetworkInfo(null);
        Front front = start("none");
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("No Internet Connection", ((TextView) dialog.findViewById(android.support.v7.appcompat.R.id.alertTitle)).getText().toString());
        // Nothing is started while the dialog is up; only its OK button ends the activity.
        assertNull(shadowOf(front).getNextStartedActivity());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(front.isFinishing());
    }

    @Test
    public void updateDialogOnlyForAnotherStoreVersion() throws Exception {
        // A missing store version and "1.0" must both end in the no-update toast with no dialog.
        // The toast is reset on each pass, so an earlier toast can't satisfy the wait.
        for (String version : new String[]{null, "1.0"}) {
            server.setStoreVersion(version);
            ShadowToast.reset();
            new AppUpdateChecker(start("none")).checkForUpdate(true);
            waitFor(() -> "No update available".equals(ShadowToast.getTextOfLatestToast()));
            assertNull(version, ShadowDialog.getLatestDialog());
        }
        // With "2.0" a dialog must show from start alone, without calling checkForUpdate.
        server.setStoreVersion("2.0");
        start("none");
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
    }
}
