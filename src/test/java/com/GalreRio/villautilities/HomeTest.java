/*
 * Tests MainActivity's navigation: the two slider slides, every home control, the text of static
 * screens, and Pagniation's paging. home builds the main screen, and opens checks the class of the
 * next started activity before passing it on to next. text flattens a view tree's text, so content
 * checks don't depend on layout ids.
 */
package com.GalreRio.villautilities;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class HomeTest extends ShopTest {
    MainActivity home() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * peekNextStartedActivity leaves the intent queued, so next can still take it after the
     * class-name check.
     */
    static <T extends Activity> T opens(Activity from, Class<T> type) {
        assertEquals(type.getName(), shadowOf(from).peekNextStartedActivity().getComponent().getClassName());
        return next(from, type);
    }

    /**
     * Walks depth-first and adds each TextView's text with a newline; other leaf views add "". A
     * group holding TextViews "a" and "b" gives "a\nb\n", and Buttons count because they are
     * TextViews.
     */
    static String text(View v) {
        if (v instanceof TextView) return ((TextView) v).getText() + "\n";
        String s = "";
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) s += text(((ViewGroup) v).getChildAt(i));
        return s;
    }

    // The slider's first slide opens the gifts screen, the second the sweets screen.
    @Test
    public void sliderTapsOpenGiftsAndSweets() {
        MainActivity m = home();
        PagerAdapter a = ((ViewPager) m.findViewById(R.id.view_pager)).getAdapter();
        assertEquals(2, a.getCount());
        Class<?>[] opened = {CroceryItems.class, SweetsItems.class};
        for (int i = 0; i < 2; i++) {
            ((View) a.instantiateItem(new FrameLayout(m), i)).findViewById(R.id.image_view).performClick();
            opens(m, opened[i].asSubclass(Activity.class));
        }
    }

    // Each home control opens its screen.
    @Test
    public void homeControlsOpenTheirScreens() throws Exception {
        login("Asha", "asha@shop.example", "9876543210");
        MainActivity m = home();
        // ids and screens pair by index, so both arrays must keep the same order and length.
        int[] ids = {R.id.fruits, R.id.vegitables, R.id.grocery, R.id.sweets, R.id.gifts, R.id.cosmatic, R.id.medicines,
                R.id.services, R.id.aboutus, R.id.diwali, R.id.myorders, R.id.cart, R.id.login};
        Class<?>[] screens = {Fruits.class, vegitables.class, Grocery.class, SweetsItems.class, CroceryItems.class,
                Girlscosmatic.class, Medicines.class, Services.class, aboutus.class, Maindiwali.class, Myorders.class,
                Addtocart.class, Login.class};
        // Each click is checked right away, so the queued intent belongs to the control just
        // clicked.
        for (int i = 0; i < ids.length; i++) {
            m.findViewById(ids[i]).performClick();
            assertNotNull(opens(m, screens[i].asSubclass(Activity.class)));
        }
    }

    // Static screens show their text; the cosmetics screen its list and search bar.
    @Test
    public void staticScreensShowTheirText() {
        // The substrings are searched in the text of every TextView under the content view.
        assertTrue(text(Robolectric.setupActivity(Services.class).findViewById(android.R.id.content)).contains("coming soon"));
        assertTrue(text(Robolectric.setupActivity(aboutus.class).findViewById(android.R.id.content)).contains("Villa Utilities"));
        assertTrue(text(Robolectric.setupActivity(Maindiwali.class).findViewById(android.R.id.content)).contains("Diwali"));
        Girlscosmatic g = Robolectric.setupActivity(Girlscosmatic.class);
        // Idles so posted work finishes before the list and the search item are checked.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(g.findViewById(R.id.girlscosmaticlist) instanceof ListView);
        Toolbar bar = g.findViewById(android.support.v7.appcompat.R.id.action_bar);
        assertNotNull(bar.getMenu().findItem(R.id.search).getActionView());
    }

    // Full pages come first, then the remainder on the last page, which getLastpage names.
    @Test
    public void paginationLastPageHoldsRemainder() {
        ArrayList<ItemfetchaddFruitsVeg.Items> all = new ArrayList<>();
        // ItemfetchaddFruitsVeg.Items is built with inner-class syntax; only the list order
        // matters here.
        for (int i = 0; i < 7; i++) all.add(new ItemfetchaddFruitsVeg().new Items("" + i, "n" + i, "1", "", "Fruits", "kg", "1"));
        // Seven items at three per page give page 0 = [0,3), page 1 = [3,6) and page 2 = [6,7), so
        // getLastpage is the zero-based index 2 of the one-item remainder.
        Pagniation p = new Pagniation(3, all);
        assertEquals(2, p.getLastpage());
        assertEquals(all.subList(0, 3), p.genrateData(0));
        assertEquals(all.subList(3, 6), p.genrateData(1));
        assertEquals(all.subList(6, 7), p.genrateData(p.getLastpage()));
    }
}
