/*
 * Backs the grocery list in the ViewGrocery screen. Each row shows an item's name, MRP, price and
 * a Picasso-loaded image, plus two icons wired to edit and delete. Editing hands every field of
 * the item to the Updategrocery activity as Intent extras. Deleting posts the item id to the
 * server with Retrofit, asks the owning ViewGrocery to reload, and on a "success" reply starts
 * ViewGrocery again. The constructor's ViewGrocery parameter is what makes the cast in the delete
 * callback hold.
 */
package com.GalreRio.villautilities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.GalreRio.villautilities.Interface.AllMethods;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class MyGrocery extends ArrayAdapter {

    Context context;
    int layoutId;
    /**
     * The same list is handed to the ArrayAdapter superclass; getView reads rows from it by
     * position.
     */
    ArrayList<ItemFetchaddGrocery.Items> data;

    public MyGrocery(ViewGrocery context, int layoutResourceId, ArrayList<ItemFetchaddGrocery.Items> data){
        super(context , layoutResourceId ,data);
        this.context = context;
        this.layoutId = layoutResourceId;
        this.data = data;

    }



    /**
     * Inflates a fresh row on every call without reusing convertView. The row's item is captured
     * in final locals, so the click listeners act on that item even after the user scrolls.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View rowView = inflater.inflate(layoutId, null,true);



        ImageView imageView = rowView.findViewById(R.id.i);
        TextView name = rowView.findViewById(R.id.t);
        TextView mrp = rowView.findViewById(R.id.mrpp);
        TextView price = rowView.findViewById(R.id.price);
        ImageView edit = rowView.findViewById(R.id.u);
        ImageView delete = rowView.findViewById(R.id.d);

        final ItemFetchaddGrocery.Items d =data.get(position);

        final String id = d.id;

        name.setText(d.name);
        mrp.setText(d.mrp);
        price.setText(d.price);
        // The item's image path is appended to a fixed base address, and Picasso loads it
        // asynchronously into the row.
        Picasso.with(context).load("https://shop.example/app/"+d.image).into(imageView);


        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                delData( id);

            }
        });

        edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                upData( d);
            }
        });








        return rowView;
    }

    /**
     * Every field of the item travels as an extra under a short key (t, img, id, mr, pr, ty, q, g,
     * status), so the receiving screen must read the same key names.
     */
    private void upData(ItemFetchaddGrocery.Items d) {

        Intent i = new Intent(getContext(), Updategrocery.class);
        i.putExtra("t", d.name);
        i.putExtra("img", d.image);
        i.putExtra("id", d.id);
        i.putExtra("mr", d.mrp);
        i.putExtra("pr", d.price);
        i.putExtra("ty", d.type);
        i.putExtra("q", d.qun);
        i.putExtra("g", d.gram);
        i.putExtra("status",d.status);
        context.startActivity(i);


    }

    private void delData(final String id) {

        final ProgressDialog progressDialog = new ProgressDialog(getContext());
        progressDialog.setMessage("Please Wait...");
        progressDialog.show();

        // The Scalars converter delivers the reply as raw response text rather than parsed JSON,
        // which is what lets pass() compare it with "success".
        Retrofit  retrofit= new Retrofit.Builder()
                .baseUrl(MyUrls.MAIN_URL)
                .addConverterFactory(ScalarsConverterFactory.create())
                .build();
        AllMethods getdata=retrofit.create(AllMethods.class);
        Call<String> call=getdata.delGrocery( id  );

        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {


                // The dialog is dismissed before the status is checked, so a non-2xx reply just
                // closes it with no message.
                progressDialog.dismiss();
                if (response.isSuccessful()) {
                    Log.d("seee",id);
                    // The body text is shown as-is in the toast. The host screen then refetches
                    // its list before pass() decides whether to relaunch it.
                    String data = response.body();
                    Toast.makeText(context.getApplicationContext(), data, Toast.LENGTH_LONG).show();
                    ((ViewGrocery) context).fetch();
                    pass(data);


                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                progressDialog.dismiss();
                Toast.makeText(context.getApplicationContext(),t.getMessage(), Toast.LENGTH_LONG).show();
            }
        });

    }

    /**
     * Only a body equal to "success", in any letter case, starts ViewGrocery; any other text
     * leaves the current screen in place.
     */
    private void pass(String data) {

        if (data.equalsIgnoreCase("success")) {

            context.startActivity(  new Intent(getContext(), ViewGrocery.class)  );
        }


    }


}
