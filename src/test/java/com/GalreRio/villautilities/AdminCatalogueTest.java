/*
 * Robolectric tests that drive the admin catalogue screens for fruit/veg, grocery and cosmetics
 * through the UI, against the test server reached through the api inherited from ShopTest, and
 * check the stored records through that same api. Each round trip is build, type or select, save
 * (pick an image, tap Save, wait for the upload toast, open the list), edit, update and delete.
 * The static helpers find widgets either by id or by their visible text. Other tests check that
 * the add forms refuse empty fields one at a time and that the Active/Deactive switch hides items
 * from the customer fetch.
 */
package com.GalreRio.villautilities;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.concurrent.Callable;

import static android.app.Activity.RESULT_OK;
import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class AdminCatalogueTest extends ShopTest {
    /**
     * Error texts the forms set; they must match the activities' strings exactly.
     */
    static final String NAME = "Please Enter the Name", PRICE = "Please Enter the Price", MRP = "Please Enter the Mrp of the project";

    @Test // fruit/veg admin: add with an image, list, edit, delete
    public void fruitsVegAddViewEditDelete() throws Exception {
        addfruits add = build(addfruits.class);
        type(add, R.id.n, "Mango", R.id.p, "90");
        Activity list = save(add, ViewFruitsVeg.class);
        ItemfetchaddFruitsVeg.Items i = api.viewaddFruitsVeg("").execute().body().getUsers().get(0);
        // The untouched spinners store their first entries, /kg and Fruits, a new item is Active,
        // and p.png comes from the URI that pick returns.
        assertEquals("Mango 90 /kg Fruits Active p.png", String.join(" ", i.name, i.price, i.qty, i.type, i.status, i.image));
        Activity up = edit(list, UpdateFruitsVeg.class);
        // The update form is filled from the row's extras, and on this form the type is shown
        // before the unit.
        assertEquals("Mango 90 Fruits /kg", texts(up, R.id.n, R.id.p, R.id.tyyy, R.id.qun));
        type(up, R.id.p, "80");
        list = update(up, ViewFruitsVeg.class);
        assertEquals("Active", api.viewaddFruitsVeg("").execute().body().getUsers().get(0).status);
        // The row shows the name and then the edited price, 80.
        delete(list, "Mango 80", R.id.price);
        assertTrue(api.viewaddFruitsVeg("").execute().body().getUsers().isEmpty());
    }

    @Test // grocery admin: add with an image, list, edit, delete
    public void groceryAddViewEditDelete() throws Exception {
        AddGrocery add = build(AddGrocery.class);
        type(add, R.id.n, "Rice", R.id.mrp, "60", R.id.p, "55", R.id.q, "5");
        Activity list = save(add, ViewGrocery.class);
        ItemFetchaddGrocery.Items i = api.viewaddGrocery("").execute().body().getUsers().get(0);
        assertEquals("Rice 60 55 5 kg loose Active p.png", String.join(" ", i.name, i.mrp, i.price, i.gram, i.qun, i.type, i.status, i.image));
        Activity up = edit(list, Updategrocery.class);
        assertEquals("Rice 60 55 loose 5 kg", texts(up, R.id.n, R.id.mrp, R.id.p, R.id.tyyy, R.id.q, R.id.qunn));
        type(up, R.id.p, "50");
        list = update(up, ViewGrocery.class);
        assertEquals("Active", api.viewaddGrocery("").execute().body().getUsers().get(0).status);
        delete(list, "Rice 60 50", R.id.mrpp, R.id.price);
        assertTrue(api.viewaddGrocery("").execute().body().getUsers().isEmpty());
    }

    @Test // cosmetics admin: type/detail/quantity spinners, add with an image, list, edit, delete
    public void cosmeticsAddViewEditDelete() throws Exception {
        AddCosmatic add = build(AddCosmatic.class);
        // Each spinner is set to position 1; the stored text expected below follows from the order
        // of their entries.
        select(add, R.id.type, 1, R.id.detail_type, 1, R.id.Qty_name, 1, R.id.Qty_type, 1);
        type(add, R.id.n, "Soap", R.id.mrp, "40", R.id.p, "35", R.id.num, "12");
        Activity list = save(add, View_Cosmatic.class);
        ItemFetchaddCosmatic.Items i = api.viewaddCosmatic("").execute().body().getUsers().get(0);
        assertEquals("Soap 40 35 12 Boy Shaving Cream Packet 50 g p.png",
                String.join(" ", i.name, i.mrp, i.price, i.nn, i.type, i.dtype, i.qn, i.qt, i.image));
        Activity up = edit(list, Updatecosmatic.class);
        assertEquals("Soap 40 35 Boy Shaving Cream Packet 50 g 12",
                texts(up, R.id.n, R.id.mrp, R.id.p, R.id.tyyy, R.id.detail, R.id.qn, R.id.qt, R.id.nn));
        type(up, R.id.p, "30");
        delete(update(up, View_Cosmatic.class), "Soap 40 30", R.id.mrpp, R.id.price);
        assertTrue(api.viewaddCosmatic("").execute().body().getUsers().isEmpty());
    }

    @Test // each add form refuses its empty fields in order, then a missing image, and sends nothing
    public void addFormsRefuseEmptyFields() {
        refuses(build(addfruits.class), R.id.n, NAME, R.id.p, PRICE);
        refuses(build(AddGrocery.class), R.id.n, NAME, R.id.mrp, MRP, R.id.p, PRICE, R.id.q, "Please Enter the Quantity");
        AddCosmatic cosmetic = build(AddCosmatic.class);
        select(cosmetic, R.id.type, 1);
        refuses(cosmetic, R.id.n, NAME, R.id.mrp, MRP, R.id.p, PRICE, R.id.num, "Please Enter the number of qty");
        // No dialog at all means none of the refused taps started a request.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test // the Active/Deactive switch hides a fruit or grocery item from customers and shows it again
    public void deactivateHidesFromCustomers() throws Exception {
        // The items are seeded directly through the api, so only the edit path runs through the
        // UI.
        api.savefruitsveg("Kiwi", "50", "/kg", "Fruits", "k.png", "").execute();
        api.savegrocery("Dal", "90", "80", "1", "kg", "loose", "d.png", "").execute();
        toggle(ViewFruitsVeg.class, UpdateFruitsVeg.class, () -> api.fetchFruit("").execute().body().getUsers().size());
        toggle(ViewGrocery.class, Updategrocery.class, () -> api.fetchGro("").execute().body().getUsers().size());
    }

    /**
     * Flips the switch on the first row twice: to Deactive, after which the customer fetch returns
     * 0 items, then back to Active, after which it returns 1. Each pass goes through edit and
     * update, so list is replaced by the newly opened list screen.
     */
    void toggle(Class<? extends Activity> view, Class<? extends Activity> update, Callable<Integer> shown) throws Exception {
        Activity list = build(view);
        for (String s : new String[]{"Deactive", "Active"}) {
            Activity up = edit(list, update);
            up.findViewById(R.id.switch_btn).performClick();
            assertEquals(s, texts(up, R.id.activedecitems));
            list = update(up, view);
            assertEquals(s.equals("Active") ? 1 : 0, (int) shown.call());
        }
    }

    /** Picks p.png from the gallery, saves, checks the stored image and the fresh form, opens the list. */
    static Activity save(Activity add, Class<? extends Activity> listType) throws Exception {
        // pick delivers the gallery result straight to the activity, so the bitmap is set before
        // Save is tapped.
        pick(add);
        click(add, "Save");
        // The reply arrives asynchronously, so the test waits for its toast before checking that
        // the form finished and restarted itself.
        waitFor(() -> "Successfully Uploaded".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(add.isFinishing());
        Intent again = shadowOf(add).getNextStartedActivity();
        // The restart intent targets the form's own class, and the fresh form it opens is where
        // View is clicked.
        assertEquals(add.getClass().getName(), again.getComponent().getClassName());
        // The uploaded picture must be served under the image base path that the adapters load
        // from.
        assertEquals(200, ((HttpURLConnection) new URL("https://shop.example/app/p.png").openConnection()).getResponseCode());
        // Robolectric records started intents without creating the activities, so the restarted
        // form is built by hand from that intent.
        Activity fresh = Robolectric.buildActivity(add.getClass(), again).setup().get();
        click(fresh, "View");
        return next(fresh, listType);
    }

    static void pick(Activity add) {
        click(add, "Image");
        // The started intent is the chooser, and the GET_CONTENT request sits inside its
        // EXTRA_INTENT.
        Intent pick = shadowOf(add).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, ((Intent) pick.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        // receiveResult calls onActivityResult with the request code of the recorded intent.
        shadowOf(add).receiveResult(pick, RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/p.png")));
    }

    static Activity edit(Activity list, Class<? extends Activity> type) throws Exception {
        row(list).findViewById(R.id.u).performClick();
        return next(list, type);
    }

    static Activity update(Activity up, Class<? extends Activity> listType) throws Exception {
        // Clearing old toasts first stops an earlier matching toast from ending the wait at once.
        ShadowToast.reset();
        click(up, "Update");
        waitFor(() -> "Successfully Updated".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(up.isFinishing());
        return next(up, listType);
    }

    /** Checks the updated row, deletes it and waits for the list to refresh empty. */
    static void delete(Activity list, String shown, int... ids) throws Exception {
        View row = row(list);
        // R.id.t holds the name, and the ids passed in name the price columns, all joined by
        // spaces.
        assertEquals(shown, texts(row, R.id.t) + " " + texts(row, ids));
        row.findViewById(R.id.d).performClick();
        ListView lv = list.findViewById(R.id.l);
        // Delete reloads the list by fetching, so an empty adapter confirms that the server and
        // the list agree.
        waitFor(() -> "success".equals(ShadowToast.getTextOfLatestToast()) && lv.getAdapter().getCount() == 0);
    }

    /**
     * idMsg alternates a field id and its expected error. Each round taps Save with the earlier
     * fields already set to "1", checks that this field reports its error, then fills it. Once
     * every field is filled, the missing image is what gets refused.
     */
    static void refuses(Activity a, Object... idMsg) {
        ShadowToast.reset();
        for (int k = 0; k < idMsg.length; k += 2) {
            click(a, "Save");
            EditText e = a.findViewById((Integer) idMsg[k]);
            assertEquals(idMsg[k + 1], String.valueOf(e.getError()));
            e.setText("1");
        }
        click(a, "Save");
        assertEquals("Please Select the Image", ShadowToast.getTextOfLatestToast());
    }

    static View row(Activity list) throws Exception {
        ListView lv = list.findViewById(R.id.l);
        waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() > 0);
        // Binds position 0 with no recycled view, the same way the ListView would.
        return lv.getAdapter().getView(0, null, lv);
    }

    static <T extends Activity> T build(Class<T> c) {
        return Robolectric.buildActivity(c).setup().get();
    }

    static void click(Activity a, String text) {
        ArrayList<View> found = new ArrayList<>();
        a.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        // Clicks the first view whose text contains the label, ignoring case; idling the main
        // looper runs whatever the click posted.
        found.get(0).performClick();
        shadowOf(getMainLooper()).idle();
    }

    static void type(Activity a, Object... idText) {
        // idText alternates an EditText id and the text to type into it.
        for (int k = 0; k < idText.length; k += 2) ((EditText) a.findViewById((Integer) idText[k])).setText((String) idText[k + 1]);
    }

    static void select(Activity a, int... idPos) {
        for (int k = 0; k < idPos.length; k += 2) {
            ((Spinner) a.findViewById(idPos[k])).setSelection(idPos[k + 1]);
            // Idling after each selection lets its listener run before the next spinner is set.
            shadowOf(getMainLooper()).idle();
        }
    }

    static String texts(Object in, int... ids) {
        // Accepts an Activity or a row View and joins the texts of the given ids with single
        // spaces, for example "Mango 90".
        View v = in instanceof Activity ? ((Activity) in).getWindow().getDecorView() : (View) in;
        StringBuilder b = new StringBuilder();
        for (int id : ids) b.append(b.length() > 0 ? " " : "").append(((TextView) v.findViewById(id)).getText());
        return b.toString();
    }
}
