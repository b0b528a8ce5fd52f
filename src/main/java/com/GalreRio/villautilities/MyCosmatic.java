/*
 * Binds each cosmetic item in the fetched list to a row that shows its name, MRP, price and a
 * remote image, and gives each row two actions. The edit icon packs every field of the row's item
 * into an Intent for Updatecosmatic. The delete icon sends the item id to the delete endpoint.
 * When the server answers "success" (in any case), it asks the owning View_Cosmatic to fetch
 * again, so the list is redrawn from the server rather than changed locally. The refresh casts the
 * context back to View_Cosmatic, and the constructor's parameter type ensures the adapter is built
 * by that activity.
 */
package com.GalreRio.villautilities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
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

public class MyCosmatic extends ArrayAdapter {

    Context context;
    int layoutId;
    /**
     * The same list passed to the ArrayAdapter superclass, so getView's lookups by position and
     * the adapter's count both see the same items.
     */
    ArrayList<ItemFetchaddCosmatic.Items> data;

    public MyCosmatic(View_Cosmatic context, int layoutResourceId, ArrayList<ItemFetchaddCosmatic.Items> data) {
        super(context, layoutResourceId, data);
        this.context = context;
        this.layoutId = layoutResourceId;
        this.data = data;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Each call inflates a fresh row, so the listeners set below belong to this position's
        // item only.
        View rowView = inflater.inflate(layoutId, null, true);

        ImageView imageView = rowView.findViewById(R.id.i);
        TextView name = rowView.findViewById(R.id.t);
        TextView mrp = rowView.findViewById(R.id.mrpp);
        TextView price = rowView.findViewById(R.id.price);
        ImageView edit = rowView.findViewById(R.id.u);
        ImageView delete = rowView.findViewById(R.id.d);

        // Final so that both click listeners capture this row's item; a position past the end of
        // the list would throw here.
        final ItemFetchaddCosmatic.Items d = data.get(position);

        name.setText(d.name);
        mrp.setText(d.mrp);
        price.setText(d.price);
        // The stored image value is a file name appended to the image base address, so uploads
        // must be served under that path.
        Picasso.with(context).load("https://shop.example/app/" + d.image).into(imageView);

        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                delData(d.id);
            }
        });

        edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                upData(d);
            }
        });

        return rowView;
    }

    // Opens Updatecosmatic with the keys it reads
    private void upData(ItemFetchaddCosmatic.Items d) {
        // The extra keys must match the strings Updatecosmatic reads; renaming one on only one
        // side breaks the hand-off of that field.
        Intent i = new Intent(getContext(), Updatecosmatic.class);
        i.putExtra("t", d.name);
        i.putExtra("id", d.id);
        i.putExtra("ty", d.type);
        i.putExtra("dty", d.dtype);
        i.putExtra("qn", d.qn);
        i.putExtra("qt", d.qt);
        i.putExtra("pr", d.price);
        i.putExtra("nn", d.nn);
        i.putExtra("mr", d.mrp);
        i.putExtra("img", d.image);
        context.startActivity(i);
    }

    /**
     * Deletes by id on the server; the progress dialog is shown first and dismissed in both
     * callbacks, so it never stays up after the call ends.
     */
    private void delData(String id) {
        final ProgressDialog progressDialog = new ProgressDialog(getContext());
        progressDialog.setMessage("Please Wait...");
        progressDialog.show();

        // A new Retrofit client with the scalars converter, so the reply body arrives as a plain
        // String.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://app.example/api/")
                .addConverterFactory(ScalarsConverterFactory.create())
                .build();
        AllMethods getdata = retrofit.create(AllMethods.class);
        Call<String> call = getdata.delCosmatic(id);

        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                progressDialog.dismiss();
                // On a non-2xx reply the dialog only closes, with no toast and no refresh.
                if (response.isSuccessful()) {
                    String data = response.body();
                    Toast.makeText(context.getApplicationContext(), data, Toast.LENGTH_LONG).show();
                    // Only the reply "success", ignoring case, triggers a reload; any other text
                    // is just shown in the toast.
                    if (data.equalsIgnoreCase("success")) {
                        ((View_Cosmatic) context).fetch();
                    }
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                progressDialog.dismiss();
                Toast.makeText(context.getApplicationContext(), t.getMessage(), Toast.LENGTH_LONG).show();
            }
        });
    }
}
