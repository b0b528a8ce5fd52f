/*
 * Lists the quantity records for one item. onCreate reads the item id from the launching Intent
 * and calls fetch, which asks the server for that item's quantities. The reply replaces data, and
 * showItems binds it to the list through Myshowqty using the purchase_row layout. The list stays
 * empty if the request fails or returns an unsuccessful status.
 */
package com.GalreRio.villautilities;

import android.app.ProgressDialog;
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

public class Showqty extends AppCompatActivity{
    ListView listView;
    String itemid;
    public ArrayList<ItemfetchMyorder.Items> data;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_showqty);
        listView =  findViewById(R.id.showqty);
        // The launching Intent must carry an "itemid" extra, and a missing extras bundle makes
        // this line throw.
        itemid = getIntent().getExtras().getString("itemid");
        fetch();
    }


    private void fetch() {
        // Built with defaults, so unlike the dialogs made with ProgressDialog.show(..., false,
        // ...) elsewhere, this one stays cancelable.
        final ProgressDialog dialog = new ProgressDialog(Showqty.this);
        dialog.setMessage("Please Wait...");
        dialog.show();

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://shop.example/api/")
                .addConverterFactory(GsonConverterFactory.create())
                .build();


        AllMethods all = retrofit.create(AllMethods.class);
        Call<ItemfetchMyorder> call = all.fetchitemqty(itemid);
        call.enqueue(new Callback<ItemfetchMyorder>() {

            @Override
            public void onResponse(Call<ItemfetchMyorder> call, Response<ItemfetchMyorder> response) {
                // Dismissed before the status is checked, so the dialog closes on every reply.
                dialog.dismiss();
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
                dialog.dismiss();
            }
        });

    }

    private void showItems() {

        Myshowqty adapter=new Myshowqty(Showqty.this,R.layout.purchase_row,data,this);
        listView.setAdapter(adapter);

    }
}
