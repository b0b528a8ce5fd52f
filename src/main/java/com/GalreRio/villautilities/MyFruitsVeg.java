/*
 * Lists fruit and vegetable entries for management, with edit and delete icons on each row. Edit
 * starts UpdateFruitsVeg and passes the item's fields as extras. Delete calls delFruitsVeg through
 * Retrofit and shows the reply as a toast. It then refreshes the list through ViewFruitsVeg.fetch
 * and, when the reply is "success", starts ViewFruitsVeg again.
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

public class MyFruitsVeg  extends ArrayAdapter {
    Context context;
    int layoutRes;
    ArrayList<ItemfetchaddFruitsVeg.Items> data;

    /**
     * The adapter's context is the ViewFruitsVeg passed in here, which is what lets delData cast
     * it back to call fetch.
     */
    public MyFruitsVeg(ViewFruitsVeg viewFruitsVeg, int layoutRes, ArrayList<ItemfetchaddFruitsVeg.Items> data) {
        super(viewFruitsVeg, layoutRes, data);

        this.context = viewFruitsVeg;
        this.layoutRes = layoutRes;
        this.data=data;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        LayoutInflater layoutinflater=(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view=layoutinflater.inflate(layoutRes,null,true);

        ImageView img = view.findViewById(R.id.i);
        TextView name = view.findViewById(R.id.t);
        final TextView price=view.findViewById(R.id.price);
        ImageView update=view.findViewById(R.id.u);
        ImageView del=view.findViewById(R.id.d);

        final ItemfetchaddFruitsVeg.Items items=data.get(position);
        final String id=items.id;
        final String title=items.name;
        String price1=items.price;
        final String image=items.image;


        name.setText(title);
        Picasso.with(context).load("https://shop.example/store/"+image).into(img);
        // The price text is shown as it arrives, without a currency sign.
        price.setText(price1);

        del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                delData(id);
            }
        });

        update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                upData(items);
            }
        });

        return view;
    }
    /**
     * Each field travels under a short extra key: name "t", image "img", id "id", price "pr", type
     * "ty", qty "qq", plus "status"; the receiving activity has to read these same keys.
     */
    private void upData(ItemfetchaddFruitsVeg.Items items)
    {
        String t=items.name;
        String img=items.image;
        String id=items.id;
        String p=items.price;
        String ty=items.type;
        String qq=items.qty;

        Intent intent=new Intent(getContext(),UpdateFruitsVeg.class);
        intent.putExtra("t",t);
        intent.putExtra("img",img);
        intent.putExtra("id",id);
        intent.putExtra("pr",p);
        intent.putExtra("ty",ty);
        intent.putExtra("qq",qq);
        intent.putExtra("status",items.status);

        context.startActivity(intent);
    }

    private void delData(final String id)
    {
        final ProgressDialog progressDialog=new ProgressDialog(getContext());
        progressDialog.setMessage("Please Wait...");
        progressDialog.show();
        // A Retrofit instance with the scalars converter is built for each delete, so the reply
        // body arrives as a plain String.
        Retrofit retrofit=new Retrofit.Builder().baseUrl("https://shop.example/store/").addConverterFactory(ScalarsConverterFactory.create()).build();

        AllMethods allMethods=retrofit.create(AllMethods.class);
        Call<String> stringCall=allMethods.delFruitsVeg(id);

        stringCall.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                progressDialog.dismiss();
                // A reply without a success code only closes the progress dialog; nothing else is
                // shown.
                if(response.isSuccessful())
                {
                    Log.d("seee",id);
                    String s=response.body();

                    // The body is shown as a toast whatever it says, and the list is refreshed
                    // through fetch before pass decides whether to start the activity again.
                    Toast.makeText(context.getApplicationContext(),s,Toast.LENGTH_LONG).show();

                    ((ViewFruitsVeg) context).fetch();

                    pass(s);
                }

            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {

                progressDialog.dismiss();
                // On a network failure the exception message is shown, and the list is left as it
                // was.
                Toast.makeText(context.getApplicationContext(),t.getMessage(),Toast.LENGTH_LONG).show();
            }
        });
    }

    private void pass(String s)
    {
        // The comparison ignores case, so "Success" also restarts ViewFruitsVeg; any other body
        // leaves the current screen.
        if(s.equalsIgnoreCase("success"))
        {
            Intent intent1=new Intent(getContext(),ViewFruitsVeg.class);
            context.startActivity(intent1);
        }
    }
}
