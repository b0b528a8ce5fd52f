/*
 * Shows fruit items as list rows with an image, name, unit, selling price and a button that opens
 * a quantity dialog. getView fills each row from data and reads the stored user through GetUser.
 * The row button either sends a signed-out user to Login or builds the dialog, whose add handler
 * checks the entered quantity and unit and passes the item to fruits.add_to_cart. The shared
 * instance fields carry the email, the spinner choice and the item details between getView, the
 * spinner callback and the add handler.
 */
package com.GalreRio.villautilities;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class MyFruit extends ArrayAdapter {
    /**
     * Every row and dialog listener shares these fields, so qtty always holds the latest spinner
     * selection from any dialog.
     */
    String email,emailid,id1, title1, price1, image1, qtty, qtty2;
    int qty1 = 0;
    String subtotal = "0";
    String total = "1000";
    Fruits fruits;
    Context context;
    int layoutRes;
    ArrayList<ItemfetchaddFruitsVeg.Items> data;

    /**
     * context and fruits are both Fruits: context is used for inflating views, starting activities
     * and building dialogs, and fruits receives add_to_cart.
     */
    public MyFruit(Fruits context, int layoutRes, ArrayList<ItemfetchaddFruitsVeg.Items> data,Fruits fruits) {
        super(context, layoutRes, data);

        this.context = context;
        this.layoutRes = layoutRes;
        this.fruits=fruits;
        this.data=data;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)    {


        LayoutInflater layoutinflater=(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view=layoutinflater.inflate(layoutRes,null,true);

        ImageView img = view.findViewById(R.id.img);
        final TextView name = view.findViewById(R.id.name);
        final TextView qty = view.findViewById(R.id.qty);
        final TextView mrp=view.findViewById(R.id.mrp);
        Button submit=view.findViewById(R.id.submit);

        // The user values are refreshed on each getView call and checked later when the row button
        // is tapped.
        GetUser getUser=new GetUser(getContext());
        email=getUser.getfinalemail();
        emailid=getUser.getfinalid();
        final ItemfetchaddFruitsVeg.Items items=data.get(position);

        name.setText(items.name);
        // The unit comes from items.qty, and concatenation with 1 turns "/kg" into "1/kg".
        qty.setText(1 + items.qty);


      // Only the selling price is shown, without styling; a price of "40" reads "₹40".
      mrp.setText("₹"+items.price);


        // Picasso loads the store image by name and scales it to 120 by 120 pixels.
        Picasso.with(context).load("https://shop.example/store/"+ items.image).resize(120,120).into(img);

        submit.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("InflateParams")
            @Override
            public void onClick(View view) {
                Log.d("emad",email);
               // Login opens only when both the email and the id equal "none"; otherwise the
               // quantity dialog is built.
               if((email.equals("none")) && (emailid.equals("none")))
               {
                   Intent intent1=new Intent(getContext(),Login.class);
                   context.startActivity(intent1);
               }
               else {
                   AlertDialog.Builder builder = new AlertDialog.Builder(context);

                   LayoutInflater linf = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                   View inflated = linf.inflate(R.layout.customdialog, null);
                   final EditText editText = inflated.findViewById(R.id.un);
                   final TextView textView=inflated.findViewById(R.id.qqq);
                   TextView textView1=inflated.findViewById(R.id.item_name);
                   textView1.setText(items.name);
                   final Spinner spinner=inflated.findViewById(R.id.kgg);

                   final Button cancel = inflated.findViewById(R.id.cancel);
                   final Button add = inflated.findViewById(R.id.addtocart);
                   builder.setView(inflated);

                   textView.setText(items.qty+"");
                   // The per-kilo test reads items.qty, which here holds the unit; those items get
                   // the R.array.kgg spinner in place of the label.
                   if(items.qty.equalsIgnoreCase("/kg"))
                   {
                       textView.setVisibility(View.GONE);
                       spinner.setVisibility(View.VISIBLE);
                       ArrayAdapter<CharSequence> adapter=ArrayAdapter.createFromResource(getContext(),R.array.kgg,R.layout.spinner_item);

                       spinner.setAdapter(adapter);

                       spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                           @Override
                           public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                               qtty=parent.getItemAtPosition(position).toString();
                           }

                           @Override
                           public void onNothingSelected(AdapterView<?> parent) {

                           }
                       });

                   }

                   final AlertDialog alertDialog = builder.create();
                   // Touches outside the dialog are ignored; it closes through Cancel or a
                   // successful add.
                   alertDialog.setCanceledOnTouchOutside(false);
                   cancel.setOnClickListener(new View.OnClickListener() {
                       @Override
                       public void onClick(View view) {
                           alertDialog.dismiss();

                       }
                   });

                   add.setOnClickListener(new View.OnClickListener() {
                       @Override
                       public void onClick(View view) {

                           // The item details are copied into shared fields, and qtty2 starts as
                           // the item's unit string.
                           id1 = items.id;
                           title1 = name.getText().toString();
                           price1 = items.price;
                           image1 = items.image;
                           qtty2=items.qty;


                           // An empty field sets an error and keeps focus there, and nothing is
                           // added.
                           if (editText.length() <= 0) {
                               editText.setError("Enter the quantity");
                               editText.requestFocus();

                           }
                           else {

                               String quant = editText.getText().toString();
                               try {
                                   // Text that is not an integer, such as "1.5", becomes 0 and is
                                   // then rejected together with zero and negative values.
                                   qty1 = Integer.parseInt(quant);
                               } catch (NumberFormatException e) {
                                   qty1 = 0;
                               }
                               if (qty1 <= 0) {
                                   editText.setError("Enter the Valid quantity");
                                   editText.requestFocus();
                               }

                               else {
                                   // "/kg" is replaced by the spinner text before the gram test,
                                   // so a spinner choice of "/gm" is held to the gram rule.
                                   if(qtty2.equalsIgnoreCase("/kg"))
                                   {
                                       qtty2=qtty;

                                   }
                                   if(qtty2.equalsIgnoreCase("/gm"))
                                   {

                                       // Only 250, 500 and 750 pass for gram units; any other
                                       // value such as 100 returns early with the dialog still
                                       // open.
                                       if((qty1==250)||(qty1==500)||(qty1==750))
                                       {
                                           quant=String.valueOf(qty1);
                                       }
                                       else
                                       {
                                           editText.setError("Enter The Valid quantity 250 500 750 !!!");
                                           editText.requestFocus();
                                           return;
                                       }
                                   }
                                   // The quantity is passed as the entered text and the unit as
                                   // the resolved qtty2, followed by the email and a fixed "0".
                                   fruits.add_to_cart(id1,title1,image1,price1,quant,qtty2,email,"0");
                                   alertDialog.dismiss();
                               }
                           }

                       }
                   });

                   alertDialog.show();

               }
            }
        });

        return view;
    }
}
