/*
 * Vegetables screen built on Fruits: it keeps the parent's views and refresh wiring but fetches
 * vegetables and draws rows with MyVeg. fetch stores each search it sends in latestsearch, and a
 * reply is ignored unless its search still equals the newest one. As a result, a slow reply to an
 * older search cannot overwrite fresher results.
 */
package com.GalreRio.villautilities;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.GalreRio.villautilities.Interface.AllMethods;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

// The vegetables screen: Fruits with the vegetables list and MyVeg rows.
public class vegitables extends Fruits {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("Vegetables");
    }

    @Override
    public void fetch(String search) {
        latestsearch = search;    // only the latest search's answer is shown
        // Without a network no request is made here; the parent's fetch takes over.
        if (!GetUser.getNetworkInfo(vegitables.this)) {
            super.fetch(search);    // shows the no-internet dialog
            return;
        }
        Retrofit retrofit = new Retrofit.Builder().baseUrl("https://shop.example/api/").addConverterFactory(GsonConverterFactory.create()).build();
        AllMethods api = retrofit.create(AllMethods.class);
        Call<ItemfetchaddFruitsVeg> c = api.fetchVeg(search);
        c.enqueue(new Callback<ItemfetchaddFruitsVeg>() {
            @Override
            public void onResponse(Call<ItemfetchaddFruitsVeg> call, Response<ItemfetchaddFruitsVeg> response) {
                // The comparison is by value, so when the same text is searched twice, the reply
                // to either request is accepted.
                if (!search.equals(latestsearch)) return;
                // The spinner, refresh indicator and list are reset only for the current search,
                // whatever the reply code.
                ss.setVisibility(View.GONE);
                swipeRefreshLayout.setRefreshing(false);
                fruits.setVisibility(View.VISIBLE);
                if (response.isSuccessful()) {
                    // data is replaced with a copy of the reply's list before showItems rebuilds
                    // the adapter from it.
                    data = new ArrayList<>(response.body().getUsers());
                    showItems();
                }
            }

            @Override
            public void onFailure(Call<ItemfetchaddFruitsVeg> call, Throwable t) {
                Log.e("err", String.valueOf(t.getMessage()));
                // Failures skip the latestsearch check, so any failed search clears the spinner
                // and refresh indicator and shows its message.
                ss.setVisibility(View.GONE);
                swipeRefreshLayout.setRefreshing(false);
                Toast.makeText(vegitables.this, t.getMessage(), Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    public void showItems() {
        super.showItems();          // badge and refresh state
        // Set after super so the MyVeg adapter is the one left on the list.
        fruits.setAdapter(new MyVeg(vegitables.this, R.layout.vegfruitsrow, data, vegitables.this));
    }
}
