/*
 * Shows the items of one order and their grand total. onCreate reads the order id from the
 * launching Intent and starts fetch. The asynchronous reply to fetch fills data and calls
 * showItems, which writes the total into the total TextView and binds the list. Hideorders sends
 * the same order id to a separate hide/unhide request and replaces data with its reply. Every
 * server call dismisses its progress dialog whether it succeeds or fails.
 */
package com.GalreRio.villautilities;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.GalreRio.villautilities.Interface.AllMethods;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ShowOrderItem extends AppCompatActivity {
    ListView listView;
    String orderid;
    public ArrayList<ItemfetchMyorder.Items> data;
    TextView totaals;
    String tt;
    float fulltotal = 0;
    /**
     * sbt is scratch text for each line subtotal in grandtotal, and t1 is the divisor used for
     * gram-priced lines.
     */
    String sbt = "0";
    String t1 = "1000";
    float full = 0;
    /**
     * Flat amount that grandtotal adds when the sum is under 150; full holds the result.
     */
    float rs=30;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_order_item);
        listView = findViewById(R.id.showitems);
        totaals = findViewById(R.id.tv_total1);

        // The launching Intent must carry an "orderid" extra. With no extras at all, getExtras
        // returns null and this line throws.
        orderid = getIntent().getExtras().getString("orderid");
        fetch();
    }


    private void fetch() {

        // Not cancelable, so the screen is blocked until the request answers. The transparent
        // window and custom content show only the progress bar layout.
        final ProgressDialog progressDialog = ProgressDialog.show(ShowOrderItem.this, null, null, false, false);
        progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        progressDialog.setContentView(R.layout.progress_bar);


        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://shop.example/api/")
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        AllMethods all = retrofit.create(AllMethods.class);
        Call<ItemfetchMyorder> call = all.fetchordersitems(orderid);
        call.enqueue(new Callback<ItemfetchMyorder>() {

            @Override
            public void onResponse(Call<ItemfetchMyorder> call, Response<ItemfetchMyorder> response) {
                progressDialog.dismiss();
                // On an unsuccessful status nothing is shown: the list stays empty and the total
                // is never computed.
                if (response.isSuccessful()) {
                    Log.d("ucc", "succ");
                    ItemfetchMyorder myorder = response.body();
                    data = new ArrayList<>(myorder.getUsers());
                    showItems();
                }
            }

            @Override
            public void onFailure(Call<ItemfetchMyorder> call, Throwable t) {
                Log.e("err", String.valueOf(t.getMessage()));
                progressDialog.dismiss();
            }
        });

    }

    public void showItems() {

        // grandtotal reads data, so it must only run after a reply has set data, which is why it
        // is called here and not in onCreate.
        MyShowOrderItems adapter = new MyShowOrderItems(ShowOrderItem.this, R.layout.orderitemslist, data);
        grandtotal();
        listView.setAdapter(adapter);
    }

    public void grandtotal() {

        int tota = data.size();

        Double sum=0.0 ;
        for (int count = 0; count < tota; count++) {
            ItemfetchMyorder.Items itemsall = data.get(count);
            String price = itemsall.item_Price;
            String qty_type = itemsall.qty_type;
            String total_qty=itemsall.total_qty;
            // Each item needs a non-null qty_type and a price and total_qty that parse as numbers,
            // or the loop throws. The unit match ignores case, so /KG counts as /kg.
            if (qty_type.equalsIgnoreCase("/kg")){
                sbt = String.valueOf(Float.parseFloat(price)*Float.parseFloat(total_qty));
            }
            else if (qty_type.equalsIgnoreCase("/gm")) {
                // gram prices are converted to kilograms
                sbt = String.valueOf(Float.parseFloat(price)*Float.parseFloat(total_qty));
                // For price 40 and total_qty 500 on a /gm line: 40*500 = 20000, then 20000/1000 =
                // 20.
                sbt = String.valueOf(Float.parseFloat(sbt)/Float.parseFloat(t1));
            }
            else {
                // Any other unit is price times quantity with no scaling.
                sbt= String.valueOf(Float.parseFloat(price)*Float.parseFloat(total_qty));
            }
            // Each subtotal goes from float to string and back to double, so float rounding from
            // the multiplication carries into the sum.
            sum+=Double.valueOf(sbt);

        }
        tt=Double.toString(sum);
        // orders below 150 get a delivery charge added
        if(Float.valueOf(tt)<150)
        {
            // A sum of 120 shows as ₹:120.0+30.0=150.0, because Double.toString and float
            // concatenation both print a decimal part.
            full=Float.valueOf(tt)+rs;
            totaals.setText("₹:"+tt+"+"+rs+"="+full);
        }
        else {

            // At 150 or more, only the sum is shown and full is left unchanged.
            totaals.setText("₹:"+tt);
        }

    }





    public void Hideorders(View view) {

        final ProgressDialog progressDialog = ProgressDialog.show(ShowOrderItem.this, null, null, false, false);
        progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        progressDialog.setContentView(R.layout.progress_bar);


        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://shop.example/api/")
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        AllMethods all = retrofit.create(AllMethods.class);
        // Calls the hide/unhide endpoint with this screen's order id; the View argument is not
        // read.
        Call<ItemfetchMyorder> call = all.fetchordershideunhide(orderid);
        call.enqueue(new Callback<ItemfetchMyorder>() {

            @Override
            public void onResponse(Call<ItemfetchMyorder> call, Response<ItemfetchMyorder> response) {
                progressDialog.dismiss();
                if (response.isSuccessful()) {
                    Log.d("ucc", "succ");
                    ItemfetchMyorder myorder = response.body();
                    // Replaces data without calling showItems, so the list and total on screen
                    // stay as they were.
                    data = new ArrayList<>(myorder.getUsers());
                }
            }

            @Override
            public void onFailure(Call<ItemfetchMyorder> call, Throwable t) {
                Log.e("err", String.valueOf(t.getMessage()));
                progressDialog.dismiss();
            }
        });



    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
