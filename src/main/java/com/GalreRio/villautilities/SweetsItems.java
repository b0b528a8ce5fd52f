/*
 * Lists sweets fetched from the server, supports search, pull-to-refresh and adding items to the
 * cart, and keeps a cart-count badge in the action bar. fetch loads the items for a search term
 * and hands them to showItems. showItems binds the items through MySweet and refreshes the badge
 * by fetching the user's cart. The search box, the swipe gesture and menu creation all call fetch,
 * and latestsearch ensures only the newest request updates the list. add_to_cart posts one item to
 * the cart and then refreshes the badge.
 */
package com.GalreRio.villautilities;

import android.app.ProgressDialog;
import android.app.SearchManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SearchView;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.GalreRio.villautilities.Interface.AllMethods;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class SweetsItems extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener {
    ListView sweets;
    TextView sizeCountTxt;
   /**
    * Holds the last cart reply, and only its size is used, as cartCount.
    */
   public ArrayList<ItemfetchAddtocart.Items> data1;
    public ArrayList<Itemfetchadd_items.Items> data;
    String emailid;
    /**
     * Text of the most recent fetch; list replies made for any other term are dropped.
     */
    String latestsearch;
    String email;
    int cartCount;
    /**
     * ss is the loading layout, hidden once any fetch answers or fails.
     */
    LinearLayout ss;
    private SwipeRefreshLayout swipeRefreshLayout;
    ProgressBar progressBar;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("Sweets");

        setContentView(R.layout.activity_sweets_items);
        sweets = findViewById(R.id.sweetlist) ;
        swipeRefreshLayout = findViewById(R.id.swipe_refresh_layout);
        ss=findViewById(R.id.progress);
        progressBar=findViewById(R.id.progress_circle);
        // fetch runs before emailid and email are read below. Its callback runs later on the main
        // thread, so the badge request made from showItems sees both fields set.
        fetch("");
        swipeRefreshLayout.setOnRefreshListener(this);
        GetUser user=new GetUser(this);
        emailid=user.getfinalid();
        email=user.getfinalemail();
    }
    public void fetch(String item) {
        latestsearch = item;    // only the latest search's answer is shown
        // With no connection nothing is sent, and a blocking dialog closes the screen when OK is
        // pressed.
        if (GetUser.getNetworkInfo(SweetsItems.this)) {


        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://shop.example/api/")
                .addConverterFactory(GsonConverterFactory.create())
                .build();


        AllMethods all = retrofit.create(AllMethods.class);
        Call<Itemfetchadd_items> call = all.fetchSweets(item);
        call.enqueue(new Callback<Itemfetchadd_items>() {

            @Override
            public void onResponse(Call<Itemfetchadd_items> call, Response<Itemfetchadd_items> response) {
                // item is the term this request was made with. If the user has typed more since
                // then, latestsearch differs and this reply is ignored. So after typing "la" then
                // "lad", a late reply for "la" cannot overwrite the "lad" list. Repeated
                // empty-term fetches all match, so all of them apply.
                if (!item.equals(latestsearch)) return;

                // The loading view is hidden and the list shown even on an unsuccessful status, in
                // which case the previous adapter stays in place.
                ss.setVisibility(View.GONE);
                swipeRefreshLayout.setRefreshing(false);
                sweets.setVisibility(View.VISIBLE);
                if (response.isSuccessful()) {
                    Log.d("ucc", "succ");
                    Itemfetchadd_items rateus = response.body();
                    data = new ArrayList<>(rateus.getUsers());
                    showItems();

                }
            }

            @Override
            public void onFailure(Call<Itemfetchadd_items> call, Throwable t) {
                // Failures are not filtered by latestsearch, so any failed request, even a stale
                // one, shows its message in a toast.
                Log.e("err", String.valueOf(t.getMessage()));
                ss.setVisibility(View.GONE);
                swipeRefreshLayout.setRefreshing(false);
                Toast.makeText(SweetsItems.this, t.getMessage(), Toast.LENGTH_LONG).show();
            }
        });
    }else {
            noInternet("Please check your Internet connection or try again later. Press ok to exit");
        }

    }
    private void noInternet(String mssg) {
        AlertDialog.Builder alertbox = new AlertDialog.Builder(SweetsItems.this);
        alertbox.setTitle("Something Went Wrong");
        alertbox.setMessage(mssg);
        // Not cancelable, so the only way out is OK, which finishes the activity.
        alertbox.setCancelable(false);
        alertbox.setPositiveButton("OK", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
        alertbox.show();
    }
    public void showItems() {
        // A new adapter is built on every fetch, so the list is replaced rather than appended to.
        MySweet adapter = new MySweet(SweetsItems.this, R.layout.sweetsrow, data,this);
        // Each reload also re-fetches the cart, so the badge stays current.
        setupBadge();
        sweets.setAdapter(adapter);
        swipeRefreshLayout.setRefreshing(false);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_item, menu);
        SearchManager searchManager =
                (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        MenuItem searchMenuItem = menu.findItem(R.id.search);
        SearchView searchView =
                (SearchView) searchMenuItem.getActionView();



        searchView.setSearchableInfo(
                searchManager.getSearchableInfo(getComponentName()));
        searchView.setIconifiedByDefault(false);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                // Submitting runs the same fetch as typing. Returning false leaves the
                // SearchView's default handling in place.
                fetch(s);
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {

                // Fetches on every keystroke, and latestsearch discards replies to earlier
                // keystrokes.
                fetch(s);
                return false;
            }
        });
        // Reloads the full list each time the menu is built, on top of the fetch in onCreate.
        fetch("");

        // Get the MenuItem for the action item
        final MenuItem menuItem = menu.findItem(R.id.addtocart);
        // Get the action view associated with the action item (a relative layout)
        MenuItemCompat.setActionView(menuItem, R.layout.custom_countitems_layout);
        // Now get the action view
        RelativeLayout notifCount = (RelativeLayout) MenuItemCompat.getActionView(menuItem);
        //Now get the TextView from the action view

        sizeCountTxt = notifCount.findViewById(R.id.notification_badge);

        // Runs after sizeCountTxt is assigned, so this reply can fill the badge. Cart replies that
        // arrive before the menu exists skip the badge because the field is still null.
        setupBadge();
        // A custom action view takes the click itself, so the click is forwarded to
        // onOptionsItemSelected to open the cart.
        notifCount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onOptionsItemSelected(menuItem);
            }
        });
        return true;
    }

    private void setupBadge() {
       fetcaddtocartcount(email,emailid);
    }
    private void fetcaddtocartcount(String email,String emailid) {


        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://shop.example/api/")
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        AllMethods all = retrofit.create(AllMethods.class);
        // Both the email and the id read from GetUser are sent to look up this user's cart.
        Call<ItemfetchAddtocart> call = all.fetchAddtocart(email,emailid);
        Log.d("checkemail",email+emailid);
        call.enqueue(new Callback<ItemfetchAddtocart>() {

            @Override
            public void onResponse(Call<ItemfetchAddtocart> call, Response<ItemfetchAddtocart> response) {

                if (response.isSuccessful()) {
                    Log.d("ucc", "succ");
                    ItemfetchAddtocart addtocart = response.body();
                    data1 = new ArrayList<>(addtocart.getUsers());
                    cartCount=data1.size();
                    // Skipped while the menu is not built. Otherwise the badge is first made
                    // visible and then hidden again if the count is zero.
                    if (sizeCountTxt != null) {
                        // Show badge if applicable
                        sizeCountTxt.setVisibility(View.VISIBLE);
                        if (cartCount == 0) {
                            if (sizeCountTxt.getVisibility() != View.GONE) {
                                sizeCountTxt.setVisibility(View.GONE);
                            }
                        } else {
                            // Counts above 99 are capped, so 120 cart entries show as 99.
                            sizeCountTxt.setText(String.valueOf(Math.min(cartCount, 99)));
                            if (sizeCountTxt.getVisibility() != View.VISIBLE) {
                                sizeCountTxt.setVisibility(View.VISIBLE);
                            }

                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<ItemfetchAddtocart> call, Throwable t) {
                // On failure the badge keeps its previous state.
                Log.e("err", String.valueOf(t.getMessage()));

            }
        });
    }



    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            // We have only one menu option
            case R.id.addtocart:
                startActivity(new Intent(SweetsItems.this, Addtocart.class));
                return true;
            default:
                break;
        }
        // Any other menu item returns false, which leaves it to default handling.
        return false;
    }

    /**
     * email comes from the argument, but the id sent with it is the emailid field read from
     * GetUser, not a parameter.
     */
    public void add_to_cart(String id, String name, String image, String price, String tqty, String qty, String email, String mrp) {
        if (GetUser.getNetworkInfo(SweetsItems.this)) {
        // Non-cancelable overlay that blocks input until the request answers; both callbacks
        // dismiss it.
        final ProgressDialog progressDialog = ProgressDialog.show(SweetsItems.this, null, null, false, false);
        progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        progressDialog.setContentView(R.layout.progress_bar);


        // Uses the scalars converter because this endpoint's reply is read as plain text and shown
        // in a toast.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://shop.example/api/")
                .addConverterFactory(ScalarsConverterFactory.create())
                .build();
        AllMethods all = retrofit.create(AllMethods.class);
        Call<String> call = all.addtocartFruitVeg(id, name, image, price, tqty, qty, email, emailid, mrp);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {

                if (response.isSuccessful()) {
                   String users = response.body();

                    // Only a successful post re-fetches the cart count.
                    setupBadge();
                    Toast.makeText(SweetsItems.this, users, Toast.LENGTH_SHORT).show();
                }
                progressDialog.dismiss();
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                Toast.makeText(SweetsItems.this, t.getMessage(), Toast.LENGTH_LONG).show();
                progressDialog.dismiss();
            }


        });
        }else {
            noInternet("Please check your Internet connection or try again later. Press ok to exit");
        }
    }
    @Override
    public void onRefresh() {
        // Pull-to-refresh reloads with an empty term. This also resets latestsearch, so any
        // pending search reply is dropped.
        fetch("");
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Whenever the activity returns from the stopped state, for example after the cart screen,
        // it finishes and relaunches itself with the same Intent, so the list and badge reload
        // from scratch.
        finish();
        startActivity(getIntent());
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
