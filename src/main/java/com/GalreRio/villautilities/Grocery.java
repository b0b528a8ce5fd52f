/*
 * Lists grocery items from a web service and supports live search, pull-to-refresh, a cart-count
 * badge and adding items to the cart. fetch asks the service for items that match a query, stores
 * an accepted answer in data, and calls showItems to bind it to the ListView and refresh the
 * badge. The badge count comes from a separate cart request keyed by the email and id that GetUser
 * saved under its final keys. Retrofit delivers callbacks on the main thread, so the fields set in
 * onCreate are already in place before any response reads them.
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

public class Grocery extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener {
    ListView grocery;
    LinearLayout ss;
    private SwipeRefreshLayout swipeRefreshLayout;
    TextView sizeCountTxt;
    /**
     * Items from the last accepted search; each accepted response replaces the whole list.
     */
    public ArrayList<ItemFetchaddGrocery.Items> data;
    /**
     * Cart rows from the last count request; only their number is used.
     */
    public ArrayList<ItemfetchAddtocart.Items> data1;

    ProgressBar progressBar;
    String email,emailid;
    String latestsearch;
    /**
     * Number of cart rows in the last count response; it drives the badge.
     */
    int cartCount;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("Grocery");
        setContentView(R.layout.activity_grocery);
        swipeRefreshLayout = findViewById(R.id.swipe_refresh_layout);
        ss = findViewById(R.id.progress);
        progressBar = findViewById(R.id.progress_circle);
        grocery=findViewById(R.id.Grolist);
        // The first load runs with an empty query before email and emailid are read below. This
        // works because the response callback cannot run until onCreate has returned.
        fetch("");
        swipeRefreshLayout.setOnRefreshListener(this);
        GetUser gu = new GetUser(Grocery.this);
        email = gu.getfinalemail();
        emailid = gu.getfinalid();

    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    public void fetch(final String search){
        latestsearch = search;    // only the latest search's answer is shown
        if(GetUser.getNetworkInfo(this)){
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl("https://grocer.example/app/")
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();

            AllMethods allMethods = retrofit.create(AllMethods.class);

            // Each query gets its own Call and none of the earlier calls is cancelled, so several
            // answers can be in flight at once.
            final Call<ItemFetchaddGrocery> call = allMethods.fetchGro(search);
            call.enqueue(new Callback<ItemFetchaddGrocery>() {
                @Override
                public void onResponse(Call<ItemFetchaddGrocery> call, Response<ItemFetchaddGrocery> response) {
                    // Answers that arrive late are dropped. For example, typing "ap" and then
                    // "app" sets latestsearch to "app"; if the "ap" answer comes back last, "ap"
                    // does not equal "app" and the list is left alone.
                    if (!search.equals(latestsearch)) return;
                    try {
                        // The spinner is hidden and the list shown even when the response is not
                        // successful, in which case the list keeps its previous content.
                        ss.setVisibility(View.GONE);
                        swipeRefreshLayout.setRefreshing(false);
                        grocery.setVisibility(View.VISIBLE);

                        if (response.isSuccessful()) {
                            Log.d("ucc", "succ");
                            ItemFetchaddGrocery fp = response.body();
                            // A successful response with a null body or a missing "users" array
                            // throws here, and the catch below turns that into the error dialog.
                            data = new ArrayList<>(fp.getUsers());
                            showItems();

                        }
                    } catch (Exception e) {
                        ss.setVisibility(View.GONE);
                        noInternet("Oops something went wrong. Please try again");
                    }

                }

                @Override
                public void onFailure(Call<ItemFetchaddGrocery> call, Throwable fail) {
                    Log.e("err", String.valueOf(fail.getMessage()));
                    ss.setVisibility(View.GONE);
                    swipeRefreshLayout.setRefreshing(false);
                    Toast.makeText(Grocery.this, fail.getMessage(), Toast.LENGTH_LONG).show();
                }

            });
        }else {
            // When offline, no request is made; the dialog's OK button closes this screen.
            noInternet("Please check your Internet connection or try again later. Press ok to exit");
        }
    }
    /**
     * The dialog cannot be cancelled, so back or an outside tap do not dismiss it; only OK does,
     * and that finishes the activity.
     */
    private void noInternet(String message) {
        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(Grocery.this);
        builder.setTitle("Something Went Wrong");
        builder.setMessage(message);
        builder.setCancelable(false);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                finish();
            }
        });
        builder.show();
    }

    /**
     * A new adapter is built on every call, so the list is rebuilt from data each time, and
     * setupBadge sends one more cart-count request.
     */
    public void showItems(){
        MyGro myFruitsandVegetablesFetch = new MyGro(Grocery.this, R.layout.groceryrow, data,this);
        setupBadge();
        grocery.setAdapter(myFruitsandVegetablesFetch);
        swipeRefreshLayout.setRefreshing(false);
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_item, menu);

        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        SearchView searchView = (SearchView) menu.findItem(R.id.search).getActionView();
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        searchView.setIconifiedByDefault(false);

        // Every keystroke calls fetch, so typing "milk" sends requests for "m", "mi", "mil" and
        // "milk"; only the answer that matches latestsearch is shown.
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

            public boolean onQueryTextSubmit(String query) {
                fetch(query);

                return false;
            }

            public boolean onQueryTextChange(String newText) {
                fetch(newText);
                return false;
            }
        });
        // This queues a second empty-query load after the one in onCreate. Both carry the query
        // "", so both pass the staleness check and each binds the list.
        fetch("");
        MenuItem item = menu.findItem(R.id.addtocart);
        // Giving the item a custom action view lets the count sit over the cart icon. An action
        // view takes the tap itself, so the listener below forwards clicks to
        // onOptionsItemSelected.
        MenuItemCompat.setActionView(item,  R.layout.custom_countitems_layout);
        RelativeLayout notifCount = (RelativeLayout)  MenuItemCompat.getActionView(item);

        // Until this is set, cart-count responses skip the UI update through their null check.
        sizeCountTxt = notifCount.findViewById(R.id.notification_badge);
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
        fetcaddtocartcount(email,emailid);
    }
    /**
     * The parameters shadow the fields of the same names; setupBadge always passes the fields.
     */
    private void fetcaddtocartcount(String email,String emailid){
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://grocer.example/app/")
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        AllMethods allMethods = retrofit.create(AllMethods.class);

        Call<ItemfetchAddtocart> call = allMethods.fetchAddtocart(email,emailid);
        Log.d("checkemail",email+emailid);
        call.enqueue(new Callback<ItemfetchAddtocart>() {
            @Override
            public void onResponse(Call<ItemfetchAddtocart> call, Response<ItemfetchAddtocart> response) {
                if(response.isSuccessful()) {
                    Log.d("ucc","succ");
                    ItemfetchAddtocart fp= response.body();
                    data1 = new ArrayList<>(fp.getUsers());
                    // The badge counts rows, not the sum of their quantities, so one item with a
                    // quantity of 3 shows as 1.
                    cartCount=data1.size();
                    // update the UI
                    if (sizeCountTxt != null) {
                        sizeCountTxt.setVisibility(View.VISIBLE);
                        // A count of zero hides the badge, even though the line above just made it
                        // visible.
                        if (cartCount == 0) {
                            if (sizeCountTxt.getVisibility() != View.GONE) {
                                sizeCountTxt.setVisibility(View.GONE);
                            }
                        } else {
                            // The number shown is capped at two digits: 150 cart rows display as
                            // "99", 7 display as "7".
                            sizeCountTxt.setText(String.valueOf(Math.min(cartCount, 99)));
                            if (sizeCountTxt.getVisibility() != View.VISIBLE) {
                                sizeCountTxt.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<ItemfetchAddtocart> call, Throwable fail) {
                // A failure is only logged, so the badge keeps whatever count it showed before.
                Log.e("err", String.valueOf(fail.getMessage()));
            }

        });

    }
    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {

        switch (item.getItemId()) {
            case R.id.addtocart:
                Intent i=new Intent(Grocery.this,Addtocart.class);
                startActivity(i);

                break;
            default:
                return false;
        }
        return super.onOptionsItemSelected(item);
    }
    /**
     * The request sends the email argument together with the emailid field read in onCreate. The
     * scalars converter is used because the reply is plain text, which is shown as a toast.
     */
    public void add_to_cart(String id,String name,String image,String price,String tqty,String qty,String email,String mrp){
        if(GetUser.getNetworkInfo(this)){
            // The dialog is not cancelable, so it blocks the screen until one of the callbacks
            // below dismisses it.
            final ProgressDialog progressDialog = ProgressDialog.show(Grocery.this, null, null, false, false);
            // The transparent background and custom layout leave only the progress_bar layout
            // visible.
            progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            progressDialog.setContentView(R.layout.progress_bar);
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl("https://grocer.example/app/")
                    .addConverterFactory(ScalarsConverterFactory.create())
                    .build();

            AllMethods allMethods = retrofit.create(AllMethods.class);

            Call<String> call = allMethods.addtocartFruitVeg(id,name,image,price,tqty,qty,email,emailid,mrp);
            call.enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    if (response.isSuccessful()) {
                        String ss = response.body();
                        // After the server accepts the item, the badge is refreshed with a new
                        // count request.
                        setupBadge();
                        Toast.makeText(Grocery.this,ss,Toast.LENGTH_SHORT).show();

                    }
                    // Runs for both successful and failed HTTP responses, so the dialog never
                    // stays open after an answer arrives.
                    progressDialog.dismiss();
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    Toast.makeText(Grocery.this,t.getMessage(),Toast.LENGTH_LONG).show();
                    progressDialog.dismiss();
                }
            });
        }else {
            noInternet("Please check your Internet connection or try again later. Press ok to exit");
        }
    }
    @Override
    public void onRefresh() {
        setupBadge();
        fetch("");

    }
    @Override
    protected void onRestart() {
        super.onRestart();
        finish();
        startActivity(getIntent());
    }

}
