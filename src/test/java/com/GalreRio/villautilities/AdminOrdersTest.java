/*
 * Robolectric tests of the admin order screens. admin() seeds two customers' carts and orders
 * through the api, the second order without a phone, then logs in as the admin and opens
 * MainAdmin, so each test starts from a known pair of orders. The tests then read the order cards,
 * open an order's lines and hide an order. They also view purchase quantities per item and log out
 * from the menu.
 */
package com.GalreRio.villautilities;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class AdminOrdersTest extends ShopTest {
    /**
     * Order ids returned by placeorder, kept to check the order cards.
     */
    String asha, ravi;

    // Asha orders apples with her own phone; Ravi orders apples and rice with none, then the admin logs in
    MainAdmin admin() throws Exception {
        String a = login("asha@shop.example", "Asha", "9000000001");
        api.addtocartFruitVeg("11", "Apple", "apple.png", "120", "2", "/kg", "asha@shop.example", a, "150").execute();
        asha = api.placeorder("asha@shop.example", a, "Asha", "1 Hill Rd", "9111111111", "Pune").execute().body();
        String r = login("ravi@shop.example", "Ravi", "9000000002");
        api.addtocartFruitVeg("11", "Apple", "apple.png", "120", "500", "/gm", "ravi@shop.example", r, "150").execute();
        api.addtocartFruitVeg("12", "Rice", "rice.png", "50", "2", "/kg", "ravi@shop.example", r, "60").execute();
        // With an empty phone, the card shows the phone given at login instead, as the first test
        // checks.
        ravi = api.placeorder("ravi@shop.example", r, "Ravi", "7 Lake Rd", "", "Nashik").execute().body();
        // Logging in last makes the admin the current user when MainAdmin starts.
        login("admin123@shop.example", "Admin", "9999999999");
        return Robolectric.buildActivity(MainAdmin.class).setup().get();
    }

    /**
     * Creates and binds a holder directly, so a row can be read regardless of what the
     * RecyclerView has laid out.
     */
    static View row(RecyclerView rv, int i) {
        RecyclerView.Adapter a = rv.getAdapter();
        RecyclerView.ViewHolder h = a.createViewHolder(rv, 0);
        a.bindViewHolder(h, i);
        return h.itemView;
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /**
     * Waits until the activity's fetch has set an adapter, then returns the same list.
     */
    static ListView list(final ListView l) throws Exception {
        waitFor(() -> l.getAdapter() != null);
        return l;
    }

    // both orders listed with the right phone; tap shows its lines; hide removes it after refresh
    @Test
    public void listsOrdersShowsItemsAndHides() throws Exception {
        MainAdmin m = admin();
        final RecyclerView rv = m.findViewById(R.id.admindorders);
        // Both orders must arrive before any row is read; the cards appear in the order the orders
        // were placed.
        waitFor(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == 2);
        View a = row(rv, 0), r = row(rv, 1);
        assertEquals("Order Id  " + asha, text(a, R.id.orderid));
        assertEquals("Asha 1 Hill Rd 9111111111 Pune", text(a, R.id.orderusername) + " " + text(a, R.id.orderaddress)
                + " " + text(a, R.id.orderphonenumber) + " " + text(a, R.id.ordercity));
        assertEquals("Ravi 7 Lake Rd 9000000002 Nashik", text(r, R.id.orderusername) + " " + text(r, R.id.orderaddress)
                + " " + text(r, R.id.orderphonenumber) + " " + text(r, R.id.ordercity));
        r.findViewById(R.id.card_myevent).performClick();
        ShowOrderItem s = next(m, ShowOrderItem.class);
        ListView l = list(s.listView);
        assertEquals(2, l.getCount());
        assertEquals("Rice", text(l.getAdapter().getView(1, null, l), R.id.tv_name));
        // The second order's lines are 500 /gm of apple at 120, counted as 60, and 2 /kg of rice
        // at 50, which is 100, giving 160; at 150 or more no delivery is added.
        assertEquals("₹:160.0", s.totaals.getText().toString());
        ((ViewGroup) l.getParent()).getChildAt(2).performClick();
        // The third child of the list's parent is the hide control, and the closing of its
        // progress dialog marks the hide as done.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        // onRefresh reloads the orders, so the hidden one drops out and only the first remains.
        m.onRefresh();
        waitFor(() -> rv.getAdapter().getItemCount() == 1);
        assertEquals("Order Id  " + asha, text(row(rv, 0), R.id.orderid));
    }

    // purchase lists each item once; a row shows every ordered quantity and unit of it
    @Test
    public void purchaseShowsQuantitiesPerItem() throws Exception {
        MainAdmin m = admin();
        assertTrue(shadowOf(m).clickMenuItem(R.id.purchase));
        purchase p = next(m, purchase.class);
        ListView l = list(p.listView);
        // Two rows, because apple appears once even though both orders contain it.
        assertEquals(2, l.getCount());
        View apple = l.getAdapter().getView(0, null, l);
        assertEquals("Apple", text(apple, R.id.name));
        apple.findViewById(R.id.name).performClick();
        Showqty q = next(p, Showqty.class);
        ListView ql = list(q.listView);
        assertEquals(2, ql.getCount());
        // Each quantity shows as a number followed by its unit, in the order the orders were
        // placed.
        assertEquals("2/kg", text(ql.getAdapter().getView(0, null, ql), R.id.name));
        assertEquals("500/gm", text(ql.getAdapter().getView(1, null, ql), R.id.name));
    }

    // logout from the menu forgets the admin and opens Login
    @Test
    public void logoutClearsUser() throws Exception {
        login("admin123@shop.example", "Admin", "9999999999");
        MainAdmin m = Robolectric.buildActivity(MainAdmin.class).setup().get();
        assertTrue(shadowOf(m).clickMenuItem(R.id.logout));
        assertEquals("none", new GetUser(RuntimeEnvironment.getApplication()).getfinalemail());
        assertEquals(Login.class.getName(), shadowOf(m).getNextStartedActivity().getComponent().getClassName());
        assertTrue(m.isFinishing());
    }
}
