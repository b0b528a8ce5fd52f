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
    ArrayList<ItemFetchaddGrocery.Items> data;

    public MyGrocery(ViewGrocery context, int layoutResourceId, ArrayList<ItemFetchaddGrocery.Items> data){
        super(context , layoutResourceId ,data);
        this.context = context;
        this.layoutId = layoutResourceId;
        this.data = data;

    }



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

        ItemFetchaddGrocery.Items d =data.get(position);

        final String id = d.id;
        final String name3 = d.name ;
        final String mrp3 = d.mrp ;
        final String price3 = d.price ;
        final String img3 = d.image ;
        final ItemFetchaddGrocery.Items d3 = d ;

        name.setText(name3);
        mrp.setText(mrp3);
        price.setText(price3);
        Picasso.with(context).load("https://shop.example/app/"+img3).into(imageView);


        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                delData( id);

            }
        });

        edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                upData( d3);
            }
        });








        return rowView;
    }

    private void upData(ItemFetchaddGrocery.Items d) {

        String nameT = d.name ;
        String imgT = d.image ;
        String idT = d.id ;
        String mrpT = d.mrp ;
        String priceT = d.price ;
        String typeT = d.type ;
        String qunT = d.qun ;
        String gramT = d.gram ;
        Intent i = new Intent(getContext(), Updategrocery.class);
        i.putExtra("t", nameT);
        i.putExtra("img", imgT);
        i.putExtra("id", idT);
        i.putExtra("mr", mrpT);
        i.putExtra("pr", priceT);
        i.putExtra("ty", typeT);
        i.putExtra("q", qunT);
        i.putExtra("g", gramT);
        i.putExtra("status",d.status);
        context.startActivity(i);


    }

    private void delData(final String id) {

        final ProgressDialog progressDialog = new ProgressDialog(getContext());
        progressDialog.setMessage("Please Wait...");
        progressDialog.show();

        Retrofit  retrofit= new Retrofit.Builder()
                .baseUrl(MyUrls.MAIN_URL)
                .addConverterFactory(ScalarsConverterFactory.create())
                .build();
        AllMethods getdata=retrofit.create(AllMethods.class);
        Call<String> call=getdata.delGrocery( id  );

        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> incomingData2, Response<String> response) {


                progressDialog.dismiss();
                if (response.isSuccessful()) {
                    String ii = id ;
                    Log.d("seee",ii);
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

    private void pass(String data) {

        if (data.equalsIgnoreCase("success")) {

            context.startActivity(  new Intent(getContext(), ViewGrocery.class)  );
        }


    }


}
