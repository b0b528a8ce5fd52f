/*
 * Loads the cosmetic items from the server and lists them. onCreate binds the ListView and calls
 * fetch. On success, fetch copies the parsed items into data and calls showItems, which attaches a
 * MyCosmatic adapter. On failure, it only logs and closes the dialog.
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

public class View_Cosmatic extends AppCompatActivity {
    ListView lv;
     /**
      * Null until the first successful fetch, then replaced on each one.
      */
     public ArrayList<ItemFetchaddCosmatic.Items> data;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view__cosmatic);

        lv=findViewById(R.id.l);
        fetch();

    }
    public void fetch()
    {
        // Cancelable progress dialog, dismissed by both callbacks.
        final ProgressDialog dialog=new ProgressDialog(View_Cosmatic.this);
        dialog.setMessage("Please Wait...");
        dialog.show();

        // The Gson converter parses the JSON body into ItemFetchaddCosmatic.
        Retrofit retrofit=new Retrofit.Builder()
                .baseUrl("https://app.example/api/")
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        AllMethods methods=retrofit.create(AllMethods.class);
        Call<ItemFetchaddCosmatic> call=methods.viewaddCosmatic("hhh");
        call.enqueue(new Callback<ItemFetchaddCosmatic>() {
            @Override
            public void onResponse(Call<ItemFetchaddCosmatic> call, Response<ItemFetchaddCosmatic> response) {
                dialog.dismiss();
                // On a non-2xx reply the dialog closes and nothing is listed.
                if (response.isSuccessful())
                {
                    Log.d("ucc","succ");
                    ItemFetchaddCosmatic users=response.body();
                    // Copies the parsed items into a new ArrayList before showItems reads them.
                    data=new ArrayList<>(users.getUsers());
                    showItems();
                }

            }

            @Override
            public void onFailure(Call<ItemFetchaddCosmatic> call, Throwable t) {
                // String.valueOf prints "null" for a message-less throwable instead of throwing.
                Log.e("err", String.valueOf(t.getMessage()));
                dialog.dismiss();

            }
        });


    }
    public void showItems()
    {
        // Creates a fresh adapter over data, with rows inflated from cosmatic_row.
        MyCosmatic mycomm = new MyCosmatic(View_Cosmatic.this,R.layout.cosmatic_row,data);
        lv.setAdapter(mycomm);

    }

}
