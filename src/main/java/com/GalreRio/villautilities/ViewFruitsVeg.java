/*
 * Loads the fruit and vegetable items from the server and shows them in a ListView. onCreate binds
 * the list and calls fetch. The fetch callback copies the parsed items into data and then calls
 * showItems, which attaches a MyFruitsVeg adapter.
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

public class ViewFruitsVeg extends AppCompatActivity {
    ListView lv;
    /**
     * Null until the first successful fetch; replaced by a new list each time.
     */
    public ArrayList<ItemfetchaddFruitsVeg.Items> data;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_fruits_veg);

        lv=findViewById(R.id.l);
        fetch();

    }
    public void fetch()
    {
        // This dialog is left cancelable, so the user can dismiss it while the request runs.
        final ProgressDialog dialog=new ProgressDialog(ViewFruitsVeg.this);
        dialog.setMessage("Please Wait...");
        dialog.show();

        // Gson parses the JSON reply into an ItemfetchaddFruitsVeg object.
        Retrofit retrofit=new Retrofit.Builder()
                .baseUrl("https://app.example/api/")
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        AllMethods methods=retrofit.create(AllMethods.class);
        Call<ItemfetchaddFruitsVeg> call=methods.viewaddFruitsVeg("hhh");
        call.enqueue(new Callback<ItemfetchaddFruitsVeg>() {
            @Override
            public void onResponse(Call<ItemfetchaddFruitsVeg> call, Response<ItemfetchaddFruitsVeg> response) {
                dialog.dismiss();
                // A non-2xx reply closes the dialog and leaves the list empty.
                if (response.isSuccessful())
                {
                    Log.d("ucc","succ");
                    ItemfetchaddFruitsVeg users=response.body();
                    // Copies getUsers into a new ArrayList that the adapter then uses.
                    data=new ArrayList<>(users.getUsers());
                    showItems();
                }

            }

            @Override
            public void onFailure(Call<ItemfetchaddFruitsVeg> call, Throwable t) {
                // String.valueOf turns a null message into "null" rather than throwing; the list
                // is not touched.
                Log.e("err", String.valueOf(t.getMessage()));
                dialog.dismiss();

            }
        });


    }

    public void showItems()
    {
        // Builds a new adapter each call, with each row inflated from fruitsveg_row.
        MyFruitsVeg mycomm = new MyFruitsVeg(ViewFruitsVeg.this,R.layout.fruitsveg_row,data);
        lv.setAdapter(mycomm);
    }

}
