/*
 * Adapter for the vegitables screen, using the same add-to-cart flow as the sweets list but driven
 * by the item's qty field as its unit. Each row shows name, "1" plus that unit, price and a
 * Picasso thumbnail. Its button sends signed-out users (email and id both "none") to Login;
 * otherwise it opens a quantity dialog. The confirm handler checks the count, takes the unit from
 * the spinner for /kg items, enforces 250/500/750 for /gm, and hands everything to
 * vegitablesItems.add_to_cart. Values such as qtty, qty1 and id1 to qtty2 live in fields shared by
 * all rows, so each confirm overwrites them.
 */
package com.GalreRio.villautilities;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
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

public class MyVeg extends ArrayAdapter {
    Context context;
    int layoutId;
    ArrayList<ItemfetchaddFruitsVeg.Items> data;
    /**
     * Refreshed from GetUser each time any row is built; the listeners read these shared fields
     * rather than a per-row copy.
     */
    String email,emailid ;
    String id1 ;
    String title1;
    String price1;
    String image1;
    /**
     * Set only by the /kg spinner listener; it becomes the unit for /kg items when the dialog
     * confirms.
     */
    String qtty;
    String qtty2;
    vegitables vegitablesItems;
    int qty1 = 0 ;
    /**
     * Passed unchanged as "0" on every add_to_cart call.
     */
    String subtotal = "0";
    String gramsPerKg = "1000" ;

    /**
     * context drives inflation, image loading and starting Login. vegitablesItems is the object
     * whose add_to_cart receives the order, and it may be the same activity.
     */
    public MyVeg(vegitables context, int layoutResourceId, ArrayList<ItemfetchaddFruitsVeg.Items> data, vegitables vegitables) {
        super(context,layoutResourceId,data);
        this.context = context;
        this.layoutId = layoutResourceId;
        this.vegitablesItems = vegitables;
        this.data = data;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View rowView = inflater.inflate(layoutId, null, true);

        ImageView imageView = rowView.findViewById(R.id.img);
        TextView name = rowView.findViewById(R.id.name);
        TextView mrp = rowView.findViewById(R.id.mrp);
        TextView quantity = rowView.findViewById(R.id.qty);
        Button button = rowView.findViewById(R.id.submit);

        GetUser getUser = new GetUser(getContext());
        email = getUser.getfinalemail();
        emailid = getUser.getfinalid();
        final ItemfetchaddFruitsVeg.Items d = data.get(position);

        name.setText(d.name);
        // Example: an item whose qty is "/kg" shows "1/kg".
        quantity.setText( "" + "1" + d.qty );
        mrp.setText("\u20B9"+d.price);

        Picasso.with(context).load("https://shop.example/app/"+d.image).resize(120,120).into(imageView);


        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The user is treated as signed out only when both stored values are "none".
                if(email.equals("none") && emailid.equals("none")) {
                    {

                        Intent i = new Intent(getContext(), Login.class);
                        context.startActivity(i);
                    }


                }

                else {
                    AlertDialog.Builder builder1 = new AlertDialog.Builder(context);
                    LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    View addView = layoutInflater.inflate(R.layout.customdialog, null);


                    final EditText qty = addView.findViewById(R.id.un);
                    final TextView qqq = addView.findViewById(R.id.qqq);
                    final Spinner spinner = addView.findViewById(R.id.kgg);
                    Button btncancel = addView.findViewById(R.id.cancel);
                    Button btnCheck = addView.findViewById(R.id.addtocart);


                    builder1.setView(addView);

                    TextView item_name = addView.findViewById(R.id.item_name);
                    item_name.setText(d.name);

                    qqq.setText("" + d.qty);
                    // /kg items hide the plain unit label and show a spinner filled from
                    // R.array.kgg instead.
                    if (d.qty.equalsIgnoreCase("/kg")) {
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

                            // Details are read at confirm time: the id, price, image and unit from
                            // d, and the title from the row's name view.
                            id1 = d.id;
                            title1 = name.getText().toString();
                            price1 = d.price;
                            image1 = d.image;
                            qtty2 = d.qty;


                            // Empty input marks the field with an error and leaves the dialog
                            // open.
                            if (qty.length() <= 0) {
                                qty.setError("Enter the quantity");

                            } else {

                                String ii = qty.getText().toString();
                                try {
                                    // Text that is not an integer counts as 0, so it fails the
                                    // positive check below just like "0" or "-3".
                                    qty1 = Integer.parseInt(ii);
                                } catch (NumberFormatException e) {
                                    qty1 = 0;
                                }

                                if (qty1 <= 0) {

                                    qty.setError("Enter the Valid quantity");
                                    qty.requestFocus();
                                } else {

                                    // For /kg items the spinner's value replaces the unit, and the
                                    // /gm test then runs on the resulting unit.
                                    if (qtty2.equalsIgnoreCase("/kg")) {

                                        qtty2 = qtty;
                                    }

                                    if (qtty2.equalsIgnoreCase("/gm")) {
                                        // Only 250, 500 or 750 grams pass. ii is rewritten from
                                        // the parsed number, so "0750" is sent as "750"; any other
                                        // count returns with the dialog still open.
                                        if (qty1 == 250 || qty1 == 500 || qty1 == 750) {
                                            ii = String.valueOf(qty1);

                                        } else {

                                            qty.setError("Enter The Valid quantity 250 500 750 !!!");
                                            qty.requestFocus();
                                            return;
                                        }

                                    }


                                    // The quantity goes as text: the raw input for non-gram units,
                                    // the normalised number for /gm.
                                    vegitablesItems.add_to_cart(id1, title1, image1, price1, ii, qtty2, email, subtotal);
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
