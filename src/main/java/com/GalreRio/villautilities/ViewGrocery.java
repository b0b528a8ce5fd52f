/*
 * Loads the grocery items from the server and shows them in a ListView. onCreate binds the list
 * and calls fetch. The fetch callback stores the parsed items in data and calls showItems, which
 * sets a MyGrocery adapter.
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

public class ViewGrocery extends AppCompatActivity {
    ListView lv;
    /**
     * Null until a fetch succeeds; each success replaces it with a fresh list.
     */
    public ArrayList<ItemFetchaddGrocery.Items> data;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_grocery);

        lv=findViewById(R.id.l);
        fetch();

    }
    public void fetch()
    {
        // Cancelable dialog shown while the request runs; both callbacks dismiss it.
        final ProgressDialog dialog=new ProgressDialog(ViewGrocery.this);
        dialog.setMessage("Please Wait...");
        dialog.show();

        // Gson maps the JSON reply onto ItemFetchaddGrocery.
        Retrofit retrofit=new Retrofit.Builder()
                .baseUrl("https://app.example/api/")
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        AllMethods methods=retrofit.create(AllMethods.class);
        Call<ItemFetchaddGrocery> call=methods.viewaddGrocery("hhh");
        call.enqueue(new Callback<ItemFetchaddGrocery>() {
            @Override
            public void onResponse(Call<ItemFetchaddGrocery> call, Response<ItemFetchaddGrocery> response) {
                dialog.dismiss();
                // A non-2xx reply only closes the dialog; the list stays empty.
                if (response.isSuccessful())
                {
                    Log.d("ucc","succ");
                    ItemFetchaddGrocery users=response.body();
                    // Copies getUsers into a new ArrayList owned by this screen for the adapter.
                    data=new ArrayList<>(users.getUsers());
                    showItems();
                }

            }

            @Override
            public void onFailure(Call<ItemFetchaddGrocery> call, Throwable t) {
                // String.valueOf keeps a null message from throwing; no retry is made.
                Log.e("err", String.valueOf(t.getMessage()));
                dialog.dismiss();

            }
        });


    }
    public void showItems()
    {
        // Builds a new adapter each time; grocery rows use the cosmatic_row layout.
        MyGrocery mycomm = new MyGrocery(ViewGrocery.this,R.layout.cosmatic_row,data);
        lv.setAdapter(mycomm);

    }
}
