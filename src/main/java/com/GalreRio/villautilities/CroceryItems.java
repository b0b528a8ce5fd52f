/*
 * Shows a searchable, pull-to-refresh list of gift items loaded from a web API, with a cart button
 * whose badge counts the user's cart entries. onCreate starts an unfiltered fetch. Its Gson-parsed
 * reply is stored in data and handed to a MyCrocery adapter by showItems. Every showItems call and
 * every successful add_to_cart also reloads the badge through setupBadge. The badge TextView is
 * assigned only in onCreateOptionsMenu, so badge replies that arrive before the menu exists just
 * store the count. Each change of search text calls fetch again, and latestsearch keeps an older
 * reply from replacing a newer one.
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

public class CroceryItems extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener {
    ListView crocery;
    /**
     * Items from the last accepted list reply, replaced by a fresh list on each one and passed to
     * the adapter; null until the first reply arrives.
     */
    public ArrayList<Itemfetchadd_items.Items> data;
    /**
     * Cart entries from the last badge reply; this class reads only their number.
     */
    public ArrayList<ItemfetchAddtocart.Items> data1;
    private SwipeRefreshLayout swipeRefreshLayout;
    LinearLayout ss;
    ProgressBar progressBar;
    /**
     * Badge text inside the cart action view; null until onCreateOptionsMenu runs, which is why
     * the badge callback checks it.
     */
    TextView sizeCountTxt;
    int cartCount;
    /**
     * User id and email read from GetUser; both go with the cart-count request, and emailid is
     * also sent with every add-to-cart call.
     */
    String emailid, email;
    String latestsearch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("Gifts Center");
        setContentView(R.layout.activity_crocery_items);

        crocery = findViewById(R.id.crocerylist);
        swipeRefreshLayout = findViewById(R.id.swipe_refresh_layout);
        ss = findViewById(R.id.progress);
        progressBar = findViewById(R.id.progress_circle);

        // The user fields below are read after this call, but nothing here needs them yet: the
        // badge request that reads them is made later, from showItems in the reply callback or
        // from the menu setup.
        fetch("");
        swipeRefreshLayout.setOnRefreshListener(this);
        GetUser user = new GetUser(CroceryItems.this);
        emailid = user.getfinalid();
        email = user.getfinalemail();
    }

    public void fetch(String search) {
        latestsearch = search;    // only the latest search's answer is shown
        // With no connection no request is made; a dialog that cannot be dismissed offers only to
        // close the screen.
        if(GetUser.getNetworkInfo(CroceryItems.this)) {
            Retrofit retrofit = new Retrofit.Builder().baseUrl("https://shop.example/api/").addConverterFactory(GsonConverterFactory.create()).build();
            AllMethods api = retrofit.create(AllMethods.class);
            // Callers pass the empty string when they want the list without a filter, as onCreate,
            // the menu setup and pull-to-refresh do.
            Call<Itemfetchadd_items> c = api.fetchCrocery(search);
            c.enqueue(new Callback<Itemfetchadd_items>() {
                @Override
                public void onResponse(Call<Itemfetchadd_items> call, Response<Itemfetchadd_items> response) {
                    // Example: typing "to" then "tom" sets latestsearch to "tom"; if the "to"
                    // reply comes back afterwards it no longer matches and is ignored, leaving the
                    // list as the "tom" reply set it.
                    if (!search.equals(latestsearch)) return;
                    // Loader and swipe spinner are hidden for any reply to the latest search, HTTP
                    // errors included, so an error reply does not leave the loader showing.
                    ss.setVisibility(View.GONE);
                    swipeRefreshLayout.setRefreshing(false);
                    crocery.setVisibility(View.VISIBLE);
                    if (response.isSuccessful()) {
                        Log.d("ucc", "succ");
                        Itemfetchadd_items res = response.body();
                        // Copied into a new list, so each accepted reply gives the adapter its own
                        // list.
                        data = new ArrayList<>(res.getUsers());
                        showItems();
                    }
                }

                @Override
                public void onFailure(Call<Itemfetchadd_items> call, Throwable t) {
                    // A transport failure keeps whatever list is already showing and reports the
                    // exception message in a toast.
                    Log.e("err", String.valueOf(t.getMessage()));
                    ss.setVisibility(View.GONE);
                    swipeRefreshLayout.setRefreshing(false);
                    Toast.makeText(CroceryItems.this, t.getMessage(), Toast.LENGTH_LONG).show();
                }
            });
        }else {
            noInternet("Please check your Internet connection or try again later. Press ok to exit");
        }
    }

    /**
     * Back and outside taps cannot close this dialog, so the user can only press OK, which
     * finishes the activity.
     */
    private void noInternet(String msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(CroceryItems.this);
        builder.setTitle("Something Went Wrong");
        builder.setMessage(msg)                       .setCancelable(false)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        finish();
                    }
                });
        builder.show();
    }

    public void showItems() {
        // A new adapter is built over the current data on every accepted reply, and the activity
        // is passed along with it; the cart badge is reloaded at the same time.
        MyCrocery myadapter = new MyCrocery(CroceryItems.this, R.layout.sweetsrow, data, CroceryItems.this);
        setupBadge();
        crocery.setAdapter(myadapter);
        swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_item, menu);
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        // Both listeners refetch, so the list follows every keystroke as well as submits;
        // returning false lets the SearchView carry out its default action too.
        SearchView searchView = (SearchView) menu.findItem(R.id.search).getActionView();
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        searchView.setIconifiedByDefault(false);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String newText) {
                fetch(newText);
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                fetch(newText);
                return false;
            }
        });
        // Another unfiltered load when the menu is built; it resets latestsearch to empty, so a
        // reply still pending for earlier text is dropped.
        fetch("");

        final MenuItem item = menu.findItem(R.id.addtocart);
        // The cart item gets a custom layout that holds the badge; a custom action view takes the
        // taps itself, so the listener below forwards them to onOptionsItemSelected.
        MenuItemCompat.setActionView(item, R.layout.custom_countitems_layout);
        RelativeLayout notifCount = (RelativeLayout) MenuItemCompat.getActionView(item);
        sizeCountTxt = notifCount.findViewById(R.id.notification_badge);
        // Reloads the count now that sizeCountTxt exists, because badge replies that came earlier
        // had no view to update.
        setupBadge();
        notifCount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onOptionsItemSelected(item);
            }
        });
        return true;
    }

    private void setupBadge() {
        fetcaddtocartcount(email, emailid);

    }

    /**
     * Asks the server for the user's cart entries and shows their number on the badge; this
     * request runs without the connectivity check, and a failure is only logged, leaving the badge
     * unchanged.
     */
    private void fetcaddtocartcount(String email, String emailid) {
        Retrofit retrofit = new Retrofit.Builder().baseUrl("https://shop.example/api/").addConverterFactory(GsonConverterFactory.create()).build();
        AllMethods api = retrofit.create(AllMethods.class);
        Call<ItemfetchAddtocart> c = api.fetchAddtocart(email, emailid);
        Log.d("checkemail", email + emailid);
        c.enqueue(new Callback<ItemfetchAddtocart>() {
            @Override
            public void onResponse(Call<ItemfetchAddtocart> call, Response<ItemfetchAddtocart> response) {
                if (response.isSuccessful()) {
                    Log.d("ucc", "succ");
                    ItemfetchAddtocart res = response.body();
                    data1 = new ArrayList<>(res.getUsers());
                    cartCount = data1.size();
                    if (sizeCountTxt != null) {
                        // Shown first, then hidden again when the count is zero. Example: 0
                        // entries hides the badge, 7 shows "7", 150 shows "99", the cap for the
                        // badge text.
                        sizeCountTxt.setVisibility(View.VISIBLE);
                        if (cartCount == 0) {
                            if (sizeCountTxt.getVisibility() != View.GONE) {
                                sizeCountTxt.setVisibility(View.GONE);
                            }
                        } else {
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
                Log.e("err", String.valueOf(t.getMessage()));
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The cart item opens the Addtocart screen; any other item is reported as not handled.
        if (id == R.id.addtocart) {
            startActivity(new Intent(CroceryItems.this, Addtocart.class));
            return true;
        }
        return false;
    }
    /**
     * Posts one item to the cart. The email parameter shadows the field and is sent together with
     * the emailid field. The Scalars converter hands back the server reply as plain text, which is
     * shown in a toast, and a successful reply reloads the badge so it counts the new entry.
     */
    public void add_to_cart(String id, String name, String image, String price, String tqty, String qty, String email, String mrp) {
        if(GetUser.getNetworkInfo(CroceryItems.this)) {
            // Not cancelable, so the user cannot start another add until this request ends; both
            // callbacks dismiss it.
            final ProgressDialog progressDialog = ProgressDialog.show(CroceryItems.this, null, null, false, false);
            progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            progressDialog.setContentView(R.layout.progress_bar);
            Retrofit retrofit = new Retrofit.Builder().baseUrl("https://shop.example/api/").addConverterFactory(ScalarsConverterFactory.create()).build();
            AllMethods api = retrofit.create(AllMethods.class);
            Call<String> c = api.addtocartFruitVeg(id, name, image, price, tqty, qty, email, emailid, mrp);
            c.enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    if (response.isSuccessful()) {
                        String Message = response.body();
                        setupBadge();
                        Toast.makeText(CroceryItems.this, Message, Toast.LENGTH_SHORT).show();
                    }
                    // Dismissed for error replies as well as successes.
                    progressDialog.dismiss();
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    Toast.makeText(CroceryItems.this, t.getMessage(), Toast.LENGTH_LONG).show();
                    progressDialog.dismiss();

                }
            });
        }else {
            noInternet("Please check your Internet connection or try again later. Press ok to exit");
        }
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh always reloads without a filter, whatever text is in the search box.
        fetch("");
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Coming back to this screen finishes it and starts it again with the same intent, so
        // onCreate runs afresh and reloads the list and badge.
        finish();
        startActivity(getIntent());
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
