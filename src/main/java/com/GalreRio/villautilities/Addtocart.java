/*
 * Shows the signed-in user's cart and its totals, and sends edits and deletions back to the shop
 * server. onCreate reads the user's email and id from GetUser and calls fetch, which loads the
 * cart into data and hands it to showItems. showItems sets the list adapter and, through
 * grandtotal, puts the item subtotal into tt and the on-screen totals. deldata and updatevalue are
 * public and the adapter is given this activity; each sends one request and then calls fetch
 * again, so data, tt and every total are rebuilt from the server's copy. insertOrder passes tt on
 * to Buynow.
 */
package com.GalreRio.villautilities;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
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

public class Addtocart extends AppCompatActivity {

    /**
     * Cart rows from the last fetch; showItems, grandtotal and savefectchtotal all read it, and it
     * is null until the first successful response.
     */
    public ArrayList<ItemfetchAddtocart.Items> data;
    public ArrayList<ItemfetchAddtocart.Items> data1;
    ListView addtocart;
    TextView totaals;
    String email, emailid;
    CardView shopingnow;
    TextView total_amount;
    /**
     * sbt holds the subtotal of the row being processed and is reused across loops; tt holds the
     * running cart subtotal as text, set by grandtotal and passed on to Buynow.
     */
    String sbt = "0", tt;
    Double fulltotal = 0.0;
    /**
     * Divisor applied to rows whose unit is /gm: their price times quantity is divided by it.
     */
    String t1 = "1000";
    RelativeLayout showalltotal;
    TextView tott, Price;
    TextView Deliveryamount;
    Button placeorder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("Add To Cart");
        setContentView(R.layout.activity_addtocart);

        addtocart = findViewById(R.id.add_to_cart);
        totaals = findViewById(R.id.tv_total1);
        placeorder = findViewById(R.id.btn_placeorder);
        shopingnow = findViewById(R.id.shopingnow);
        tott = findViewById(R.id.tt);
        showalltotal = findViewById(R.id.showalltotal);
        Deliveryamount = findViewById(R.id.Deliveryamount);
        total_amount = findViewById(R.id.total_amount);
        Price = findViewById(R.id.Price);

        // logged-in user's details
        GetUser getUser = new GetUser(this);
        // Both values are sent to fetchAddtocart to select this user's cart.
        email = getUser.getfinalemail();
        emailid = getUser.getfinalid();
        fetch();

    }

    private void fetch() {
        // Here We are Using Android Network API and calling method by it....
        if (GetUser.getNetworkInfo(Addtocart.this)) {
            // A transparent window with the progress_bar layout replaces the default dialog look,
            // and cancelable false keeps it up until a callback dismisses it.
            final ProgressDialog progressDialog = ProgressDialog.show(Addtocart.this, null, null, false, false);    // Initializing the Progress Dialog box for showing that Activity will be start..
            progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            progressDialog.setContentView(R.layout.progress_bar);
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl("https://shop.example/api/")
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
            // Creating the Implementations Interface
            AllMethods getResponse = retrofit.create(AllMethods.class);

            Call<ItemfetchAddtocart> call = getResponse.fetchAddtocart(email, emailid);
            Log.d("checkemail", email + emailid);
            call.enqueue(new Callback<ItemfetchAddtocart>() {
                @Override
                public void onResponse(Call<ItemfetchAddtocart> call, Response<ItemfetchAddtocart> response) {
                    progressDialog.dismiss();
                    if (response.isSuccessful()) {
                        Log.d("ucc", "succ");
                        ItemfetchAddtocart r = response.body();
                        // A fresh copy of the returned list replaces data each time, so repeated
                        // fetches after updates or deletes do not stack rows.
                        data = new ArrayList<ItemfetchAddtocart.Items>(r.getUsers());
                        showItems();                                           // Here We are creating our whole list data...

                    }
                }

                // On failure only the log is written; data and the screen keep their previous
                // state.
                @Override
                public void onFailure(Call<ItemfetchAddtocart> call, Throwable t) {
                    Log.e("err", String.valueOf(t.getMessage()));
                    progressDialog.dismiss();

                }
            });
        } else {
            String message = "Please check your Internet connection or try again later. Press ok to exit";
            noInternet(message);

        }
    }

    private void noInternet(String message) {
        // Initializing dialog box for warning user about No Internet Connections
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setTitle("Something Went Wrong");
        alertDialog.setMessage(message);     // Setting Dialog box Message..
        alertDialog.setCancelable(false);
        alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
        alertDialog.show();                         // Showing Alert Dialog Box
    }

    /**
     * Computes each row's subtotal the same way as grandtotal and sends it to savetotal with the
     * row's id and iid, one request per row. Example: price 40, quantity 500, unit /gm gives
     * 20000.0 / 1000.0 = 20.0.
     */
    private void savefectchtotal() {
        int size = data.size();
        for (int i = 0; i < size; i++) {
            ItemfetchAddtocart.Items addto = data.get(i);
            String w = addto.qty;
            String q = addto.price;
            String y = addto.tqty;
            String id = addto.id;
            String iid = addto.iid;

            // Double.valueOf throws NumberFormatException for a non-numeric price or quantity, and
            // nothing in this method catches it.
            if (w.equalsIgnoreCase("/kg")) {
                Double x = Double.valueOf(q);
                Double z = Double.valueOf(y);
                Double qq = x * z;
                sbt = String.valueOf(qq);
            } else if (w.equalsIgnoreCase("/gm")) {
                Double x = Double.valueOf(q);
                Double z = Double.valueOf(y);
                Double qq = x * z;
                sbt = String.valueOf(qq);
                Double sbtt = Double.valueOf(sbt);
                Double t1tt = Double.valueOf(t1);
                Double qqq = sbtt / t1tt;
                sbt = String.valueOf(qqq);
            } else {
                Double x = Double.valueOf(q);
                Double z = Double.valueOf(y);
                Double qq = x * z;
                sbt = String.valueOf(qq);
            }
            savetotal(id, sbt, iid);
        }
    }

    /**
     * Builds a new adapter on every call. With rows, it shows the totals and the place-order
     * button, computes tt through grandtotal and adds a fixed delivery charge of 30 for the amount
     * shown. With an empty cart, it hides all of that and shows the shop-now card instead.
     */
    public void showItems() {

        MyAddtocart adapter = new MyAddtocart(Addtocart.this, R.layout.showitemaddtocart, data, this);

        if (data.size() > 0) {
            tott.setVisibility(View.VISIBLE);
            totaals.setVisibility(View.VISIBLE);
            placeorder.setVisibility(View.VISIBLE);
            showalltotal.setVisibility(View.VISIBLE);
            Price.setText("Price(" + data.size() + " items)");
            grandtotal();
            // tt must already be set by grandtotal above, since Float.valueOf throws on null.
            // Example: tt "250.0" gives 250.0 + 30.0 = 280.0, shown as the total amount.
            Float dev = Float.valueOf(tt), delv = Float.valueOf(30.00F);
            Float totl = dev + delv;
            String at = String.valueOf(totl);
            Deliveryamount.setText("" + '\u20B9' + "30");
            total_amount.setText("" + '\u20B9' + at);
            addtocart.setAdapter(adapter);
        } else {
            showalltotal.setVisibility(View.GONE);
            tott.setVisibility(View.GONE);
            totaals.setVisibility(View.GONE);
            addtocart.setVisibility(View.GONE);
            placeorder.setVisibility(View.GONE);
            shopingnow.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Sends one row's subtotal ted under its id and iid. A successful reply changes nothing on
     * screen; only a transport failure shows a toast.
     */
    public void savetotal(String id, final String ted, String iid) {
        if (GetUser.getNetworkInfo(Addtocart.this)) {
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl("https://shop.example/api/")
                    .addConverterFactory(ScalarsConverterFactory.create())
                    .build();
            AllMethods getResponse = retrofit.create(AllMethods.class);
            Call<String> call = getResponse.addtotal(id, ted, iid);
            call.enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    if (response.isSuccessful()) {
                        String result = response.body();
                    }
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    Toast.makeText(Addtocart.this, t.getMessage(), Toast.LENGTH_LONG).show();
                }
            });
        } else {
            String message = "Please check your Internet connection or try again later. Press ok to exit";
            noInternet(message);

        }
    }

    /**
     * Loads the cart again into data1 and then calls grandtotal, which recomputes tt and the
     * subtotal label from data; any exception in that step is shown as a toast.
     */
    private void fetchfinaldata() {
        if (GetUser.getNetworkInfo(Addtocart.this)) {
            final ProgressDialog progressDialog = ProgressDialog.show(Addtocart.this, null, null, false, false);
            progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            progressDialog.setContentView(R.layout.progress_bar);
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl("https://shop.example/api/")
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
            AllMethods getResponse = retrofit.create(AllMethods.class);

            Call<ItemfetchAddtocart> call = getResponse.fetchAddtocart(email, emailid);
            call.enqueue(new Callback<ItemfetchAddtocart>() {
                @Override
                public void onResponse(Call<ItemfetchAddtocart> call, Response<ItemfetchAddtocart> response) {
                    progressDialog.dismiss();
                    try {
                        if (response.isSuccessful()) {
                            Log.d("ucc", "succ");
                            ItemfetchAddtocart r = response.body();
                            data1 = new ArrayList<ItemfetchAddtocart.Items>(r.getUsers());
                            grandtotal();
                        }
                    } catch (Exception e) {
                        Toast.makeText(Addtocart.this, "" + e, Toast.LENGTH_SHORT).show();
                    }

                }

                @Override
                public void onFailure(Call<ItemfetchAddtocart> call, Throwable t) {
                    Log.e("err", String.valueOf(t.getMessage()));
                    progressDialog.dismiss();

                }
            });
        } else {
            String message = "Please check your Internet connection or try again later. Press ok to exit";
            noInternet(message);

        }
    }

    /**
     * Sums price times quantity over all rows of data, dividing by t1 for rows whose unit is /gm.
     * Each row's value passes through sbt as a Float-derived string, and the sum is kept as a
     * Double. Example: rows (50, 2, /kg) and (40, 500, /gm) give 100.0 + 20.0 = 120.0, so tt is
     * "120.0" and the label shows it after the rupee sign.
     */
    public void grandtotal() {
        int size = data.size();
        Double di = 0.0;
        for (int i = 0; i < size; i++) {
            ItemfetchAddtocart.Items addto = data.get(i);
            String ww = addto.price;
            String xx = addto.qty;
            String yy = addto.tqty;
            // /kg rows and rows with any other unit use the same plain product; only /gm rows
            // differ.
            if (xx.equalsIgnoreCase("/kg")) {
                sbt = String.valueOf(Float.parseFloat(ww) * Float.parseFloat(yy));
            } else if (xx.equalsIgnoreCase("/gm")) {
                sbt = String.valueOf(Float.parseFloat(ww) * Float.parseFloat(yy));
                sbt = String.valueOf(Float.parseFloat(sbt) / Float.parseFloat(t1));
            } else {
                sbt = String.valueOf(Float.parseFloat(ww) * Float.parseFloat(yy));
            }
            di += Double.valueOf(sbt);
            // tt is assigned only inside the loop, so an empty data list leaves it at whatever
            // value it had before.
            tt = Double.toString(di);
        }
        totaals.setText("" + '\u20B9' + tt);

    }


    /**
     * Hands the current subtotal tt, without the delivery charge, to Buynow under the key "tt" and
     * closes the cart.
     */
    public void insertOrder(View view) {
        Intent d = new Intent(Addtocart.this, Buynow.class);
        d.putExtra("tt", tt);
        startActivity(d);
        finish();
    }

    /**
     * Asks for confirmation before removing the row with this iid. On YES, delitems and fetch are
     * both enqueued at once, and when the delete reply arrives, pass may run fetch again so the
     * list reflects the removal.
     */
    public void deldata(final String iid) {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(Addtocart.this);
        builder.setMessage("Are you sure you want to Delete Item?")
                .setCancelable(false)
                .setPositiveButton("YES", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        delitems(iid);
                        fetch();
                        dialog.dismiss();
                    }
                })
                .setNegativeButton("NO", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        android.app.AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Sends the delete for iid and shows the server's reply as a toast; pass decides from that
     * text whether to reload.
     */
    private void delitems(String iid) {
        if (GetUser.getNetworkInfo(Addtocart.this)) {

            final ProgressDialog progressDialog = ProgressDialog.show(Addtocart.this, null, null, false, false);
            progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            progressDialog.setContentView(R.layout.progress_bar);
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl("https://shop.example/api/")
                    .addConverterFactory(ScalarsConverterFactory.create())
                    .build();

            AllMethods getResponse = retrofit.create(AllMethods.class);

            Call<String> call = getResponse.deladddata(iid);
            call.enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    progressDialog.dismiss();
                    if (response.isSuccessful()) {
                        String result = response.body();
                        Toast.makeText(Addtocart.this, result, Toast.LENGTH_SHORT).show();
                        pass(result);
                    }
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    Toast.makeText(Addtocart.this, t.getMessage(), Toast.LENGTH_LONG).show();
                    progressDialog.dismiss();
                }
            });
        } else {
            String message = "Please check your Internet connection or try again later. Press ok to exit";
            noInternet(message);

        }
    }

    private void pass(String result) {
        // Only the reply "Remove The Item", in any letter case, triggers a reload; other replies
        // leave the list as shown.
        if (result.equalsIgnoreCase("Remove The Item")) {
            fetch();
        }
    }

    /**
     * Click handler that opens MainActivity and closes the cart.
     */
    public void goshopping(View view) {
        startActivity(new Intent(Addtocart.this, MainActivity.class));
        finish();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * Sends the new quantity, price and total for row iidq. The call takes them in the order
     * tqtyq, priceq, iidq, ttq, which differs from this method's parameter order. A successful
     * reply is shown and followed by fetch, so the list and totals show the server's updated
     * values; a non-successful one only dismisses the dialog.
     */
    public void updatevalue(String iidq, String tqtyq, String priceq, String ttq) {
        final ProgressDialog pd = new ProgressDialog(Addtocart.this);
        pd.setMessage("Please Wait...");
        pd.setCancelable(false);
        pd.setIndeterminate(false);
        pd.show();

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://shop.example/api/")
                .addConverterFactory(ScalarsConverterFactory.create())
                .build();
        AllMethods getResponse = retrofit.create(AllMethods.class);
        Call<String> call = getResponse.updateAddtocart(tqtyq, priceq, iidq, ttq);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                pd.dismiss();
                if (response.isSuccessful()) {
                    String result = response.body();
                    Toast.makeText(getApplicationContext(), result, Toast.LENGTH_LONG).show();
                    fetch();
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                pd.dismiss();
                Toast.makeText(getApplicationContext(), t.getMessage(), Toast.LENGTH_LONG).show();
            }
        });
    }
}
