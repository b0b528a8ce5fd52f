/*
 * Loads every order for the admin screen and shows them in a RecyclerView that can be refreshed by
 * swiping. Control runs as a chain of asynchronous Retrofit calls. fetch stores the orders in
 * data, and showItems takes an email and emailid from them. fetchuserinfo looks that user up and
 * stores the result in data1, and showuserinfo reads a mobile number from it and builds the
 * Adminordershow adapter from data. A swipe re-runs the whole chain, and the options menu leads to
 * the purchase screen or logs out.
 */
package com.GalreRio.villautilities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;

import com.GalreRio.villautilities.Interface.AllMethods;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class MainAdmin extends AppCompatActivity  implements SwipeRefreshLayout.OnRefreshListener{
    /**
     * Orders from the last successful fetch; replaced as a whole on each refresh and handed to the
     * adapter in showuserinfo.
     */
    public ArrayList<ItemfetchMyorder.Items> data;
    public ArrayList<Itemfetchuserinfo.Items> data1;
    /**
     * Loop counters kept as fields; after each loop they equal the list size.
     */
    int itemIndex=0;
    int userIndex=0;
    RecyclerView allorders;
    /**
     * Values carried from one step of the fetch chain to the next: email and emailid from
     * showItems, phone1 from showuserinfo.
     */
    String email,phone1,emailid;
    private SwipeRefreshLayout swipeRefreshLayout;
    String itemclicked;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("All Orders");
        setContentView(R.layout.activity_main_admin);
        allorders=findViewById(R.id.admindorders);
        swipeRefreshLayout = findViewById(R.id.swipe_refresh_layout);
        LinearLayoutManager linearLayoutManager=new LinearLayoutManager(this, LinearLayoutManager.VERTICAL,false);
        allorders.setLayoutManager(linearLayoutManager);
        allorders.setNestedScrollingEnabled(false);
        // Starts the first load; the refresh listener is attached afterwards, so only later swipes
        // call fetch again.
        fetch();
        swipeRefreshLayout.setOnRefreshListener(this);

    }
    private void fetch() {
        final ProgressDialog progressDialog=new ProgressDialog(this);
        progressDialog.setMessage("Please Wait...");
        progressDialog.show();
        // A new Retrofit client with a Gson converter is built on every call, so the reply is
        // parsed into ItemfetchMyorder.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://shopbackend.example/api/")
                .addConverterFactory(GsonConverterFactory.create()).build();
        AllMethods request = retrofit.create(AllMethods.class);
        Call<ItemfetchMyorder> itemdetail=request.fetchadminorders("ggg");
        itemdetail.enqueue(new Callback<ItemfetchMyorder>() {
            @Override
            public void onResponse(Call<ItemfetchMyorder> call, Response<ItemfetchMyorder> response) {
                // The dialog and the swipe spinner are both cleared before the status check, so
                // neither stays up on an error status.
                progressDialog.dismiss();
                swipeRefreshLayout.setRefreshing(false);
                if (response.isSuccessful()){
                    Log.d("ucc", "succ");
                    ItemfetchMyorder body=response.body();
                    // A copy of the returned list replaces data, and showItems then continues the
                    // chain.
                    data=new ArrayList<>(body.getUsers());
                    showItems();
                }
            }
            @Override
            public void onFailure(Call<ItemfetchMyorder> call, Throwable t) {
                Log.e("err", String.valueOf(t.getMessage()));
                progressDialog.dismiss();
                swipeRefreshLayout.setRefreshing(false);
            }
        });
    }
    public void showItems(){
        ItemfetchMyorder.Items items=null;
        // Each pass overwrites email and emailid, so after the loop they hold the last order's
        // values; with three orders only the third one's pair is passed on. With an empty list
        // they keep whatever they held before.
        for (itemIndex=0; itemIndex<data.size(); itemIndex++){
            items=data.get(itemIndex);
            email=items.email;
            emailid=items.emailid;
        }
         fetchuserinfo(email,emailid);
        swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onRefresh() {
        fetch();

    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.purchase:
                startActivity(new Intent(this, purchase.class));
                return true;
            case R.id.logout:
                logout();
                return true;
        }
        return false;
    }
    /**
     * Clears the stored user through GetUser, then opens Login and finishes this activity so Back
     * does not return here.
     */
    private void logout() {
        GetUser getUser = new GetUser(this);
        getUser.logout();
        Intent intent=new Intent(this, Login.class);
        startActivity(intent);
        finish();
    }
    /**
     * Opens ShowOrderItem with the given id under the extra key orderid.
     */
    public void orderidget(String orderid){
        Intent intent1=new Intent(this,ShowOrderItem.class);
        intent1.putExtra("orderid",orderid);
        startActivity(intent1);
    }

    private void fetchuserinfo(String email,String emailid) {
        // A non-cancelable dialog with a transparent background and a custom progress layout; both
        // callbacks dismiss it.
        final ProgressDialog progressDialog = ProgressDialog.show(this, null, null, false, false);
        progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        progressDialog.setContentView(R.layout.progress_bar);
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://shopbackend.example/api/")
                .addConverterFactory(GsonConverterFactory.create()).build();
        AllMethods request = retrofit.create(AllMethods.class);
        Call<Itemfetchuserinfo> itemdetail = request.fetchuserinfo(email,emailid);
        itemdetail.enqueue(new Callback<Itemfetchuserinfo>() {
            @Override
            public void onResponse(Call<Itemfetchuserinfo> call, Response<Itemfetchuserinfo> response) {
                progressDialog.dismiss();
                if (response.isSuccessful()) {
                    Log.d("ucc", "succ");
                    Itemfetchuserinfo body = response.body();
                    data1 = new ArrayList<>(body.getUsers());
                    showuserinfo();
                }
            }

            @Override
            public void onFailure(Call<Itemfetchuserinfo> call, Throwable t) {
                Log.e("err", String.valueOf(t.getMessage()));
                progressDialog.dismiss();
            }
        });
    }

    private void showuserinfo() {
        Itemfetchuserinfo.Items items = null;
        // As with the orders, phone1 ends up as the last user's mobilenumber, and that one number
        // goes to the adapter together with all orders in data.
        for (userIndex = 0; userIndex < data1.size(); userIndex++) {
            items = data1.get(userIndex);
            phone1=items.mobilenumber;
        }
        Adminordershow adminordershow = new Adminordershow(this, data, this,phone1);
        allorders.setAdapter(adminordershow);
    }
}
