/*
 * Activity listing the signed-in user's orders. onCreate reads the stored email and id, then fetch
 * requests the orders through Retrofit with a Gson converter, and showItems binds them to the list
 * through Myordershow. Pull-to-refresh calls fetch again, and both Retrofit callbacks stop the
 * refresh spinner. Without a network connection an alert is shown whose OK closes the screen.
 * orderidget opens ShowOrderItem for a single order id.
 */
package com.GalreRio.villautilities;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.ListView;

import com.GalreRio.villautilities.Interface.AllMethods;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class Myorders extends AppCompatActivity  implements SwipeRefreshLayout.OnRefreshListener {

    ListView userorder;
    /**
     * Replaced with a fresh copy of the server's list on each successful fetch; showItems builds a
     * new adapter around it.
     */
    public ArrayList<ItemfetchMyorder.Items> data;
    String email,emailid;
    private SwipeRefreshLayout swipeRefreshLayout;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("My Orders");
        setContentView(R.layout.activity_myorders);
        userorder=findViewById(R.id.myorders);
        swipeRefreshLayout = findViewById(R.id.swipe_refresh_layout);

        GetUser pref = new GetUser(this);
        email = pref.getfinalemail();
        emailid = pref.getfinalid();
        // email and emailid must be read before this first fetch, since the request sends both.
        fetch();
        swipeRefreshLayout.setOnRefreshListener(this);

    }



    private void fetch() {

        if(GetUser.getNetworkInfo(this)) {

            // A non-cancelable dialog with a transparent window and the progress_bar layout blocks
            // the screen until a callback dismisses it.
            final ProgressDialog progressDialog = ProgressDialog.show(this, null, null, false, false);
            progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            progressDialog.setContentView(R.layout.progress_bar);

            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(MyUrls.MAIN_URL)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
            AllMethods getdata = retrofit.create(AllMethods.class);
            Call<ItemfetchMyorder> call = getdata.fetchmyorders(email, emailid);

            Log.d("showem", email + emailid);
            call.enqueue(new Callback<ItemfetchMyorder>() {
                @Override
                public void onResponse(Call<ItemfetchMyorder> call, Response<ItemfetchMyorder> response) {

                    progressDialog.dismiss();
                    swipeRefreshLayout.setRefreshing(false);
                    // A non-2xx reply only closes the dialog and the spinner, leaving the previous
                    // list on screen.
                    if (response.isSuccessful()) {
                        Log.d("ucc", "succ");
                        ItemfetchMyorder odr = response.body();
                        // Copying getUsers into a new ArrayList gives the adapter this activity's
                        // own list.
                        data = new ArrayList<>(odr.getUsers());
                        showItems();


                    }
                }

                @Override
                public void onFailure(Call<ItemfetchMyorder> call, Throwable t) {

                    // String.valueOf turns a missing message into the text "null" for the log.
                    Log.e("err", String.valueOf(t.getMessage()));

                    progressDialog.dismiss();
                    swipeRefreshLayout.setRefreshing(false);

                }
            });
        }

        else
            noInternet("Please check your Internet connection or try again later. Press ok to exit");

    }


    /**
     * OK finishes the activity and the dialog cannot be dismissed any other way, so a failed
     * connectivity check ends this screen.
     */
    private void noInternet(String message){

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Something Went Wrong");
        builder.setMessage(message);
        builder.setCancelable(false);
        builder.setPositiveButton("OK",new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                finish();
            }
        });
        builder.show();

    }



    public void showItems(){

        // A new adapter is built on every successful fetch, and this activity is passed both as
        // the context and as a separate argument.
        Myordershow myorders = new Myordershow(this, R.layout.adminordershow, data, this);
        userorder.setAdapter(myorders);
        swipeRefreshLayout.setRefreshing(false);

    }

    /**
     * Opens ShowOrderItem with the order id under the extra key "orderid".
     */
    public void orderidget(String orderidget) {

        Intent i =new Intent(this, ShowOrderItem.class) ;
        i.putExtra("orderid",orderidget);
            startActivity(i);

    }


    @Override
    public void onRefresh() {

        fetch();

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
