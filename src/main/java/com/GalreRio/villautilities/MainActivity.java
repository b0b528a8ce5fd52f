/*
 * Home screen that shows two slide drawables in a ViewPager through CustomSwipeAdapter. It also
 * shows a set of buttons that all share open as their click handler. open maps the clicked view's
 * id to an activity class and starts it.
 */
package com.GalreRio.villautilities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

public class MainActivity extends AppCompatActivity {
    ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("Villa Utilities");
        setContentView(R.layout.activity_main);
        viewPager = findViewById(R.id.view_pager);
        // The slides are the two drawable ids in this array; their count and order decide the
        // pages.
        viewPager.setAdapter(new CustomSwipeAdapter(this, new int[]{R.drawable.slide1, R.drawable.slide2}));
    }

    // android:onClick of every home button
    public void open(View view) {
        Class<?> screen;
        // Each case must be one of this module's view ids. A view that reaches open without its
        // own case, such as a newly wired button, falls to default and opens Login.
        switch (view.getId()) {
            case R.id.fruits: screen = Fruits.class; break;
            case R.id.vegitables: screen = vegitables.class; break;
            case R.id.grocery: screen = Grocery.class; break;
            case R.id.sweets: screen = SweetsItems.class; break;
            case R.id.gifts: screen = CroceryItems.class; break;
            case R.id.cosmatic: screen = Girlscosmatic.class; break;
            case R.id.medicines: screen = Medicines.class; break;
            case R.id.services: screen = Services.class; break;
            case R.id.aboutus: screen = aboutus.class; break;
            case R.id.diwali: screen = Maindiwali.class; break;
            case R.id.myorders: screen = Myorders.class; break;
            case R.id.cart: screen = Addtocart.class; break;
            default: screen = Login.class;
        }
        startActivity(new Intent(this, screen));
    }
}
