/*
 * Admin screen that fetches purchase lines from the server as soon as it is created and shows a
 * progress dialog until the reply comes. Each row is drawn by Mypurchase, which is given this
 * activity so that a row tap can call checkqty, and checkqty opens Showqty for that item's id.
 */
package com.GalreRio.villautilities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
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

public class purchase extends AppCompatActivity {
    ListView listView;
    /**
     * Public and null until the first successful reply, which replaces it with a copy of the
     * reply's list.
     */
    public ArrayList<ItemfetchMyorder.Items> data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("Purchase");
        setContentView(R.layout.activity_purchase);
        listView = findViewById(R.id.purchaselist);
        fetch();
    }

    private void fetch() {
        final ProgressDialog dialog = new ProgressDialog(purchase.this);
        dialog.setMessage("Please Wait...");
        dialog.show();

        // The Gson converter parses the body into ItemfetchMyorder instead of reading it as text.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://shop.example/api/")
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        AllMethods all = retrofit.create(AllMethods.class);
        Call<ItemfetchMyorder> call = all.fetchpurchase("ggg");
        call.enqueue(new Callback<ItemfetchMyorder>() {
            @Override
            public void onResponse(Call<ItemfetchMyorder> call, Response<ItemfetchMyorder> response) {
                dialog.dismiss();
                // A non-2xx reply only closes the dialog and leaves the list without an adapter.
                if (response.isSuccessful()) {
                    Log.d("ucc", "succ");
                    data = new ArrayList<>(response.body().getUsers());
                    listView.setAdapter(new Mypurchase(purchase.this, R.layout.purchase_row, data, purchase.this));
                }
            }

            @Override
            public void onFailure(Call<ItemfetchMyorder> call, Throwable t) {
                // String.valueOf turns a null message into the text "null" before it is logged.
                Log.e("err", String.valueOf(t.getMessage()));
                dialog.dismiss();
            }
        });
    }

    /**
     * Called back by Mypurchase rows; the item id travels under the extra key itemid, which
     * Showqty must read.
     */
    public void checkqty(String itemId) {
        Intent intent = new Intent(this, Showqty.class);
        intent.putExtra("itemid", itemId);
        startActivity(intent);
    }
}
