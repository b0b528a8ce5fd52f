/*
 * Robolectric tests of the customer cart and ordering flow. Each test logs in a customer, seeds
 * cart lines through the api, then opens Addtocart, Buynow, Myorders or ShowOrderItem and checks
 * what they show against the server. The worked sums rest on two rules these tests pin down: a /gm
 * quantity is priced per 1000 g, and 30 is added for delivery when the subtotal is under 150.
 */
package com.GalreRio.villautilities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CartTest extends ShopTest {
    /**
     * id is the value login returns, and every cart and order call sends it together with the
     * email.
     */
    String email = "cee@shop.example", id;

    @Before
    public void logIn() throws Exception {
        id = login(email, "Cee", "9000000001");
    }

    void add(String name, String price, String tqty, String unit) throws Exception {
        // The item id is always 7, and the last argument repeats the price.
        api.addtocartFruitVeg("7", name, name + ".png", price, tqty, unit, email, id, price).execute();
    }

    void addTwo() throws Exception {
        add("Apple", "40", "2", "/kg");
        // Apple 2 /kg at 40 is 80 and Rice 500 /gm at 60 is 30, so the subtotal in the tests below
        // is 110.
        add("Rice", "60", "500", "/gm");
    }

    List<ItemfetchAddtocart.Items> lines() throws Exception {
        return api.fetchAddtocart(email, id).execute().body().getUsers();
    }

    String order() throws Exception {
        return api.placeorder(email, id, "Cee", "1 Road", "9000000001", "Town").execute().body();
    }

    Addtocart cart() throws Exception {
        final Addtocart a = Robolectric.buildActivity(Addtocart.class).setup().get();
        // data is set when the fetch reply is handled, so the test waits for it before reading the
        // views.
        waitFor(() -> a.data != null);
        return a;
    }

    ShowOrderItem items(String oid) throws Exception {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), ShowOrderItem.class).putExtra("orderid", oid);
        final ShowOrderItem s = Robolectric.buildActivity(ShowOrderItem.class, i).setup().get();
        waitFor(() -> s.data != null);
        return s;
    }

    static String text(View v, int res) {
        return ((TextView) v.findViewById(res)).getText().toString();
    }

    static View row(ListView l, int i) {
        return l.getAdapter().getView(i, null, l);
    }

    static boolean shows(Activity a, int res, String s) {
        return text(a.getWindow().getDecorView(), res).equals(s);
    }

    // items, sum with /gm per 1000 g, delivery and total
    @Test
    public void cartShowsLinesAndSums() throws Exception {
        addTwo();
        Addtocart a = cart();
        assertEquals(2, a.addtocart.getAdapter().getCount());
        // The price line shows the unit price, the quantity and the unit, not the line total.
        assertEquals("\u20B960 x 500/gm", text(row(a.addtocart, 1), R.id.price));
        assertEquals("Price(2 items)", a.Price.getText().toString());
        assertEquals("\u20B9110.0", a.totaals.getText().toString());
        assertEquals("\u20B930", a.Deliveryamount.getText().toString());
        // 110 is below 150, so 30 delivery makes 140.
        assertEquals("\u20B9140.0", a.total_amount.getText().toString());
        GetUser user = new GetUser(a);
        // savegrandtotal and gettotal return the text unchanged.
        user.savegrandtotal("140.0");
        assertEquals("140.0", user.gettotal());
    }

    // a cart fetch that the server refuses still closes the progress dialog
    @Test
    public void refusedCartFetchClosesProgress() throws Exception {
        // With the server set down, the test only checks that the progress dialog is gone
        // afterwards.
        server.setDown(true);
        Robolectric.buildActivity(Addtocart.class).setup();
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    // a bad quantity is refused; a good one updates the server line and the sums
    @Test
    public void quantityChangeUpdatesLineAndSums() throws Exception {
        addTwo();
        final Addtocart a = cart();
        View r = row(a.addtocart, 1);
        EditText qty = (EditText) r.findViewById(R.id.qty);
        // Zero is refused locally with an error on the field.
        qty.setText("0");
        r.findViewById(R.id.update).performClick();
        assertNotNull(qty.getError());
        // 1500 /gm at 60 is 90, plus 80 for the apples makes 170, and adding 30 delivery gives
        // 200.
        qty.setText("1500");
        r.findViewById(R.id.update).performClick();
        waitFor(() -> shows(a, R.id.total_amount, "\u20B9200.0"));
        assertEquals("\u20B9170.0", a.totaals.getText().toString());
        assertEquals("1500", lines().get(1).tqty);
        // The other line keeps its quantity.
        assertEquals("2", lines().get(0).tqty);
    }

    // YES removes the line; removing the last shows the shop-now card, which leads to MainActivity
    @Test
    public void deleteAsksThenRemovesUntilEmpty() throws Exception {
        addTwo();
        final Addtocart a = cart();
        row(a.addtocart, 0).findViewById(R.id.delete).performClick();
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Are you sure you want to Delete Item?", shadowOf(d).getMessage().toString());
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // With the apple line removed, the remaining 30 plus 30 delivery gives 60.
        waitFor(() -> shows(a, R.id.Price, "Price(1 items)"));
        assertEquals(1, lines().size());
        assertEquals("Rice", lines().get(0).name);
        assertEquals("Rice", text(row(a.addtocart, 0), R.id.name));
        assertEquals("\u20B960.0", a.total_amount.getText().toString());
        row(a.addtocart, 0).findViewById(R.id.delete).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // After the last line goes, the shop-now card shows and the place-order control is hidden.
        waitFor(() -> a.shopingnow.getVisibility() == View.VISIBLE);
        assertTrue(lines().isEmpty());
        assertEquals(View.GONE, a.placeorder.getVisibility());
        ((ViewGroup) a.shopingnow.getChildAt(0)).getChildAt(1).performClick();
        // The click goes to the second child of the card's first child, the shop-now control.
        assertEquals(MainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    // place order from the cart: the server takes the cart, Myorders lists the order
    @Test
    public void buyNowPlacesOrder() throws Exception {
        addTwo();
        Addtocart a = cart();
        a.placeorder.performClick();
        final Buynow b = next(a, Buynow.class);
        // Buynow shows the subtotal of 110, without delivery.
        assertEquals("Total: \u20B9110.0", b.total.getText().toString());
        b.name.setText("Cee");
        b.address.setText("1 Road");
        b.phone.setText("9000000001");
        b.city.setText("Town");
        b.findViewById(R.id.placeorder).performClick();
        waitFor(b::isFinishing);
        // Placing the order empties the server cart.
        assertTrue(lines().isEmpty());
        final Myorders m = next(b, Myorders.class);
        waitFor(() -> m.data != null);
        assertEquals(1, m.userorder.getAdapter().getCount());
        assertEquals("1 Road", m.data.get(0).address);
        assertEquals(2, api.fetchordersitems(m.data.get(0).orderid).execute().body().getUsers().size());
    }

    // each empty field in turn is refused with setError and nothing is sent
    @Test
    public void buyNowRefusesEmptyFields() throws Exception {
        addTwo();
        Buynow b = Robolectric.buildActivity(Buynow.class,
                new Intent(RuntimeEnvironment.getApplication(), Buynow.class).putExtra("tt", "110.0")).setup().get();
        EditText[] f = {b.name, b.address, b.phone, b.city};
        for (int i = 0; i < f.length; i++) {
            // Round i fills the fields before i with x and leaves the rest empty, so field i is
            // the first empty one and must get the error.
            for (int j = 0; j < f.length; j++) f[j].setText(j < i ? "x" : "");
            b.findViewById(R.id.placeorder).performClick();
            shadowOf(b.getMainLooper()).idle();
            assertNotNull(f[i].getError());
        }
        // No dialog and both lines still on the server show that nothing was sent.
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(2, lines().size());
    }

    // tapping an order opens its lines with line totals and the grand total
    @Test
    public void myOrdersOpensTappedOrder() throws Exception {
        add("Mango", "75", "2", "/kg");
        order();
        addTwo();
        String oid = order();
        final Myorders m = Robolectric.buildActivity(Myorders.class).setup().get();
        waitFor(() -> m.data != null);
        // Row 1 is the second order, the one with two lines.
        View r = row(m.userorder, 1);
        assertEquals("Order Id  " + oid, text(r, R.id.orderid));
        r.findViewById(R.id.card_myevent).performClick();
        final ShowOrderItem s = next(m, ShowOrderItem.class);
        waitFor(() -> s.data != null);
        assertEquals(2, s.listView.getAdapter().getCount());
        assertEquals("Apple", text(row(s.listView, 0), R.id.tv_name));
        assertEquals("\u20B980.0", text(row(s.listView, 0), R.id.tv_total));
        assertEquals("\u20B930.0", text(row(s.listView, 1), R.id.tv_total));
        // Line totals 80 + 30 = 110, which is under 150, so 30 delivery makes 140.
        assertEquals("\u20B9:110.0+30.0=140.0", s.totaals.getText().toString());
    }

    // 30 delivery is added below 150 only, also to an order with no lines
    @Test
    public void deliveryAddedBelow150() throws Exception {
        // An order id with no lines still gets delivery added to 0.
        assertEquals("\u20B9:0.0+30.0=30.0", items("none").totaals.getText().toString());
        add("Saffron", "299", "500", "/gm");
        // 500 /gm at 299 is 149.5, just under 150, so 30 is added.
        assertEquals("\u20B9:149.5+30.0=179.5", items(order()).totaals.getText().toString());
        add("Mango", "75", "2", "/kg");
        // The cart was emptied by the previous order, so this order is 2 /kg at 75, exactly 150,
        // and gets no delivery.
        assertEquals("\u20B9:150.0", items(order()).totaals.getText().toString());
    }
}
