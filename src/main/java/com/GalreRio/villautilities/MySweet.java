/*
 * Adapter for the SweetsItems screen. Each row shows a sweet's name, "1" plus its unit, price,
 * description and thumbnail, and a button that opens a quantity dialog. Signed-out users, whose
 * stored email and id both equal "none", are sent to Login instead. The dialog checks the entered
 * count, takes the unit from a spinner for /kg items, and passes the result to
 * sweetsItems.add_to_cart. Fields such as qtty, qty1 and id1 to qtty2 are shared by every row, so
 * they hold only the latest click's values.
 */
package com.GalreRio.villautilities;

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

class MySweet extends ArrayAdapter {
    Context context;
    int layoutId;
    ArrayList<Itemfetchadd_items.Items> data;
    /**
     * Reloaded from GetUser on every getView call, so the click listeners read whatever was stored
     * when the latest row was built.
     */
    String email,emailid ;
    String id1 ;
    String title1;
    String price1;
    String image1;
    /**
     * The unit chosen in the /kg spinner; it is written only by the spinner's selection listener
     * and read when the dialog confirms.
     */
    String qtty;
    String qtty2;
    SweetsItems sweetsItems;
    int qty1=0;
    /**
     * Always sent as "0" to add_to_cart; nothing in this adapter changes it.
     */
    String subtotal = "0";
    String gramsPerKg = "1000" ;


    /**
     * context is kept for inflation, image loading and starting activities, while sweetsItems
     * receives add_to_cart; a caller may pass the same activity for both.
     */
    public MySweet(SweetsItems context, int layoutResourceId, ArrayList<Itemfetchadd_items.Items> data, SweetsItems sweetsItems){
        super(context,layoutResourceId,data);
        this.context = context;
        this.layoutId = layoutResourceId;
        this.sweetsItems = sweetsItems;
        this.data = data;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View rowView = inflater.inflate(layoutId, null, true);

        ImageView imageView = rowView.findViewById(R.id.img);
        TextView name = rowView.findViewById(R.id.name);
        TextView qty = rowView.findViewById(R.id.qty);
        TextView mrp = rowView.findViewById(R.id.mrp);
        Button button = rowView.findViewById(R.id.submit);
        TextView description = rowView.findViewById(R.id.description);

        GetUser getUser = new GetUser(getContext());

       email = getUser.getfinalemail();
        emailid = getUser.getfinalid();

        final Itemfetchadd_items.Items d = data.get(position);

        name.setText(d.name);
        qty.setText("1" + d.type);
        mrp.setText("\u20B9"+d.price);
        description.setText(d.decription);

        Picasso.with(context).load("https://shop.example/app/"+d.image).resize(120,120).into(imageView);

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("emad", email);
                // Both values must be "none" for the user to count as signed out; if only one is,
                // the dialog still opens.
                if (email.equals("none") && emailid.equals("none")) {
                    {

                        Intent i = new Intent(getContext(), Login.class);
                        context.startActivity(i);
                    }


                }

                else {

                    AlertDialog.Builder builder1 = new AlertDialog.Builder(context);
                    LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    View addView = layoutInflater.inflate(R.layout.customdialog, null);


                    final EditText qtyy = addView.findViewById(R.id.un);
                    final TextView qqq = addView.findViewById(R.id.qqq);
                    final Spinner spinner = addView.findViewById(R.id.kgg);
                    Button btncancel = addView.findViewById(R.id.cancel);
                    Button btnCheck = addView.findViewById(R.id.addtocart);


                    builder1.setView(addView);

                    TextView item_name = addView.findViewById(R.id.item_name);
                    item_name.setText(d.name);

                    TextView alert = addView.findViewById(R.id.alert);
                    alert.setVisibility(View.GONE);

                    qqq.setText("" + d.type);
                    // For /kg items the fixed unit label is hidden and a spinner filled from
                    // R.array.kgg takes its place. Its selection becomes the unit sent to the
                    // cart.
                    if (d.type.equalsIgnoreCase("/kg")) {
                        qqq.setVisibility(View.GONE);
                        spinner.setVisibility(View.VISIBLE);

                        ArrayAdapter<?> adapter = ArrayAdapter.createFromResource(getContext(), R.array.kgg, R.layout.spinner_item);
                        spinner.setAdapter(adapter);
                        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                                qtty = parent.getItemAtPosition(position).toString();

                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> parent) {

                            }
                        });


                    }


                    // Touching outside does not close the dialog, so only Cancel or a valid add
                    // dismisses it.
                    final AlertDialog alertDialog = builder1.create();
                    alertDialog.setCanceledOnTouchOutside(false);
                    btncancel.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            alertDialog.dismiss();
                        }

                    });

                    btnCheck.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {


                            // Item details are captured at confirm time from d and the row's name
                            // view, not when the dialog opened.
                            id1 = d.id ;
                            title1 = name.getText().toString();
                            price1 = d.price ;
                            image1 = d.image ;
                            qtty2 = d.type ;



                            if (qtyy.length() <= 0) {
                                qtyy.setError("Enter the quantity");
                                qtyy.requestFocus();
                            } else {


                                String qty = qtyy.getText().toString();
                                // Non-numeric text falls back to 0, so "abc" and "0" both hit the
                                // same "Valid quantity" error below.
                                try {
                                    qty1 = Integer.parseInt(qty);
                                } catch (NumberFormatException e) {
                                    qty1 = 0;
                                }

                                if (qty1 <= 0) {

                                    qtyy.setError("Enter the Valid quantity");
                                    qtyy.requestFocus();
                                } else {

                                    // qtty2 starts as the item's own unit; for /kg items it is
                                    // swapped for the spinner's choice. The /gm test then runs on
                                    // the result, so a spinner value of /gm would also trigger the
                                    // gram rule.
                                    if (qtty2.equalsIgnoreCase("/kg")) {

                                        qtty2 = qtty ;
                                    }

                                    if (qtty2 . equalsIgnoreCase("/gm")) {
                                        // Gram quantities are limited to 250, 500 or 750. For
                                        // these the parsed value replaces the typed text, so
                                        // "0500" is sent as "500", while other units send the text
                                        // exactly as typed.
                                        if (qty1 == 250 || qty1 == 500 || qty1 == 750) {
                                            qty = String.valueOf(qty1);

                                        }


                                        else {

                                            qtyy.setError("Enter The Valid quantity 250 500 750 !!!");
                                            qtyy.requestFocus();
                                            // Returning here keeps the dialog open with the error
                                            // shown.
                                            return;
                                        }

                                    }


                                    sweetsItems.add_to_cart(id1, title1, image1, price1, qty, qtty2, email, subtotal);
                                    alertDialog.dismiss();


                                }
                            }


                        }
                    });

                    alertDialog.show();


                }
            }

        });

        return rowView;
    }
}
