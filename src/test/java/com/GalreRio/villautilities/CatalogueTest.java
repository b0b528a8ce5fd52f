/*
 * Drives the shop's catalogue screens under Robolectric against the test server reached through
 * ShopTest's api. It checks listing, the quantity dialog behind each row's add button, what a
 * logged-out user gets, search, and failed refreshes. stock seeds the server first and the SCREENS
 * table feeds the per-screen loops. open builds a screen and waits for its list, add clicks a row
 * and returns the newest dialog, and unit and press work that dialog. cart and badge read the
 * outcome back from the server and the action bar. Each click helper idles the main looper, so
 * queued UI work finishes before the next assertion.
 */
package com.GalreRio.villautilities;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class CatalogueTest extends ShopTest {
    /**
     * Expected names are comma-joined in list order, matching names(). Cart lines follow cart()'s
     * format: name, space, tqty joined to qty, space, mrp, so "Rice 500/gm 70" is quantity 500
     * with unit /gm and mrp 70. Row order matters, because eachScreenListsAndAddsToCart expects
     * row n's line at cart index n.
     */
    static final Object[][] SCREENS = {  // screen, list, names shown, quantity, spinner pick (-1 none), cart line
            {Fruits.class, R.id.fruitlist, "Apple,Mango", "2", -1, "Apple 2/dozen 0"},
            {vegitables.class, R.id.fruitlist, "Tomato", "3", -1, "Tomato 3/pc 0"},
            {Grocery.class, R.id.Grolist, "Rice", "500", 1, "Rice 500/gm 70"},
            {SweetsItems.class, R.id.sweetlist, "Kaju Katli,Gulab Jamun,Rasgulla,Motichoor Ladoo", "1", 0, "Kaju Katli 1/kg 0"},
            {CroceryItems.class, R.id.crocerylist, "Diya Set,Dry Fruit Box,Chocolate Hamper", "4", -1, "Diya Set 4/pc 0"}};

    /**
     * Saves four fruit or vegetable items and one grocery item, then marks Plum "Deactive". That
     * is why the Fruits row expects only "Apple,Mango". Each call runs with execute(), so the
     * stock is on the server before any screen opens.
     */
    void stock() throws Exception {
        api.savefruitsveg("Apple", "120", "/dozen", "Fruits", "apple.png", "iVBORw0KGgo=").execute();
        api.savefruitsveg("Plum", "90", "/kg", "Fruits", "plum.png", "iVBORw0KGgo=").execute();
        api.savefruitsveg("Mango", "80", "/kg", "Fruits", "mango.png", "iVBORw0KGgo=").execute();
        api.savefruitsveg("Tomato", "30", "/pc", "Vegetables", "tomato.png", "iVBORw0KGgo=").execute();
        api.savegrocery("Rice", "70", "60", "1", "kg", "loose", "rice.png", "iVBORw0KGgo=").execute();
        // The list is fetched after the saves so that Plum's server id is known. Rows are picked
        // by name alone, so every item named Plum would be deactivated.
        for (ItemfetchaddFruitsVeg.Items i : api.viewaddFruitsVeg("").execute().body().getUsers())
            if (i.name.equals("Plum")) api.updateFruitsVeg(i.id, i.name, i.price, "Deactive").execute();
    }

    /**
     * Builds and sets up the activity, then waits until the row names equal the expected string,
     * so callers get a list already filled from the server. The list's context is the activity,
     * which menu and the tests cast back.
     */
    static ListView open(Class<? extends Activity> type, int listId, String names) throws Exception {
        ListView list = Robolectric.buildActivity(type).setup().get().findViewById(listId);
        waitFor(() -> names(list).equals(names));
        return list;
    }

    /**
     * Returns "" while no adapter is set, so a wait started before loading keeps polling instead
     * of throwing. Otherwise it binds each row through row and joins the R.id.name texts, e.g.
     * "Apple,Mango".
     */
    static String names(ListView list) {
        if (list.getAdapter() == null) return "";
        List<String> l = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++)
            l.add(((TextView) row(list, i).findViewById(R.id.name)).getText().toString());
        return String.join(",", l);
    }

    /**
     * Asks the adapter for a new row view with no convert view, so clicks act on a view bound to
     * item i even when it isn't on screen.
     */
    static View row(ListView list, int i) {
        return list.getAdapter().getView(i, null, list);
    }

    /**
     * Clicks item i's submit button and idles so the dialog gets shown. If the click opens no
     * dialog, the return value is whatever dialog Robolectric saw last.
     */
    static Dialog add(ListView list, int i) {
        row(list, i).findViewById(R.id.submit).performClick();
        shadowOf(getMainLooper()).idle();
        return ShadowDialog.getLatestDialog();
    }

    static void unit(Dialog d, int pick) {
        ((Spinner) d.findViewById(R.id.kgg)).setSelection(pick);
        shadowOf(getMainLooper()).idle();
    }

    /**
     * Types the quantity into un and presses addtocart; a refused quantity leaves the dialog
     * showing.
     */
    static void press(Dialog d, String qty) {
        ((EditText) d.findViewById(R.id.un)).setText(qty);
        d.findViewById(R.id.addtocart).performClick();
        shadowOf(getMainLooper()).idle();
    }

    /**
     * Reads the server cart for this email and id, e.g. name Rice, tqty 500, qty /gm and mrp 70
     * give "Rice 500/gm 70".
     */
    List<String> cart(String email, String id) throws Exception {
        List<String> l = new ArrayList<>();
        for (ItemfetchAddtocart.Items c : api.fetchAddtocart(email, id).execute().body().getUsers())
            l.add(c.name + " " + c.tqty + c.qty + " " + c.mrp);
        return l;
    }

    /**
     * The menu comes from the activity's support toolbar, found by appcompat's action_bar id;
     * badge reads notification_badge inside the addtocart item's action view.
     */
    static Menu menu(ListView list) {
        return ((Toolbar) ((Activity) list.getContext()).findViewById(android.support.v7.appcompat.R.id.action_bar)).getMenu();
    }

    static String badge(ListView list) {
        return ((TextView) menu(list).findItem(R.id.addtocart).getActionView().findViewById(R.id.notification_badge)).getText().toString();
    }

    // Each screen lists the server's active items of its kind; one row's add fills the server cart and the badge.
    @Test public void eachScreenListsAndAddsToCart() throws Exception {
        stock();
        String id = login("ana@example.com", "Ana", "9000000001");
        // One customer adds from every screen in turn, so after screen n the cart and badge must
        // both count n+1, e.g. 3 after the Grocery row.
        for (int n = 0; n < SCREENS.length; n++) {
            Object[] s = SCREENS[n];
            ListView list = open((Class<? extends Activity>) s[0], (Integer) s[1], (String) s[2]);
            Dialog d = add(list, 0);
            if ((Integer) s[4] >= 0) unit(d, (Integer) s[4]);
            // An eleven-digit quantity must be refused before the real quantity is pressed in the
            // same dialog.
            press(d, "99999999999");
            assertTrue(d.isShowing());
            press(d, (String) s[3]);
            assertFalse(d.isShowing());
            // Copied into an effectively final local so the lambda can capture it.
            int lines = n + 1;
            waitFor(() -> cart("ana@example.com", id).size() == lines && badge(list).equals("" + lines));
            assertEquals(s[5], cart("ana@example.com", id).get(n));
        }
    }

    // Quantity dialog: empty, zero and /gm other than 250/500/750 are refused; /gm 250 is taken.
    @Test public void quantityDialogRules() throws Exception {
        stock();
        String id = login("ben@example.com", "Ben", "9000000002");
        ListView list = open(Fruits.class, R.id.fruitlist, "Apple,Mango");
        // Row 1 is Mango, whose dialog shows the unit spinner kgg.
        Dialog d = add(list, 1);
        EditText q = d.findViewById(R.id.un);
        assertEquals(View.VISIBLE, d.findViewById(R.id.kgg).getVisibility());
        press(d, "");
        assertEquals("Enter the quantity", q.getError().toString());
        press(d, "0");
        assertEquals("Enter the Valid quantity", q.getError().toString());
        // Index 1 in kgg gives the /gm unit, as the expected cart line "Mango 250/gm 0" shows.
        unit(d, 1);
        press(d, "300");
        assertEquals("Enter The Valid quantity 250 500 750 !!!", q.getError().toString());
        assertTrue(d.isShowing());
        // None of the refused presses reached the server.
        assertTrue(cart("ben@example.com", id).isEmpty());
        press(d, "250");
        assertFalse(d.isShowing());
        waitFor(() -> cart("ben@example.com", id).size() == 1);
        assertEquals("Mango 250/gm 0", cart("ben@example.com", id).get(0));
    }

    // Logged out (email and id "none"): no cart badge, and every screen's add button opens Login instead of the dialog.
    @Test public void loggedOutAddOpensLogin() throws Exception {
        stock();
        for (Object[] s : SCREENS) {
            ListView list = open((Class<? extends Activity>) s[0], (Integer) s[1], (String) s[2]);
            waitFor(() -> menu(list).findItem(R.id.addtocart).getActionView().findViewById(R.id.notification_badge)
                    .getVisibility() == View.GONE);
            // Taken before the click, so assertSame proves the click created no new dialog.
            Dialog before = ShadowDialog.getLatestDialog();
            row(list, 0).findViewById(R.id.submit).performClick();
            assertEquals(Login.class.getName(),
                    shadowOf((Activity) list.getContext()).getNextStartedActivity().getComponent().getClassName());
            assertSame(before, ShadowDialog.getLatestDialog());
        }
    }

    // The action bar's search box narrows the list by name.
    @Test public void searchNarrowsList() throws Exception {
        stock();
        ListView list = open(Fruits.class, R.id.fruitlist, "Apple,Mango");
        ((SearchView) menu(list).findItem(R.id.search).getActionView()).setQuery("man", false);
        waitFor(() -> names(list).equals("Mango"));
    }

    // A refresh that the server refuses, or that can't reach it, stops the spinner; the failure is shown.
    @Test public void failedRefreshStopsSpinner() throws Exception {
        // stock() is not called; this list loads without seeded items.
        ListView list = open(CroceryItems.class, R.id.crocerylist, "Diya Set,Dry Fruit Box,Chocolate Hamper");
        CroceryItems a = (CroceryItems) list.getContext();
        SwipeRefreshLayout spinner = a.findViewById(R.id.swipe_refresh_layout);
        server.setDown(true);
        // Refreshing is switched on by hand because onRefresh is called directly, not by a swipe;
        // the wait then shows that the failure path turns it off.
        spinner.setRefreshing(true);
        a.onRefresh();
        waitFor(() -> !spinner.isRefreshing());
        // The second refresh runs with https.proxyPort set to 1, and it must also stop the spinner
        // and show a toast.
        System.setProperty("https.proxyPort", "1");
        spinner.setRefreshing(true);
        a.onRefresh();
        waitFor(() -> !spinner.isRefreshing() && ShadowToast.getTextOfLatestToast() != null);
    }
}
