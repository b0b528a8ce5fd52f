/*
 * Shows grocery items as list rows with an image, name, pack size, the MRP struck through beside
 * the selling price, and a button that opens a quantity dialog. getView fills each row from data
 * and reads the stored user through GetUser. The row button sends a signed-out user to Login or
 * builds the dialog. Items of type "loose" get a unit spinner, and other items use their type as
 * the unit. The add handler checks the quantity and passes the item and its MRP to
 * grocery.add_to_cart. The spinner choice and item details move between callbacks through shared
 * instance fields.
 */
package com.GalreRio.villautilities;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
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

public class MyGro extends ArrayAdapter {
    /**
     * These fields are shared by every row and dialog listener, so qtty holds whatever spinner
     * choice was made last in any dialog.
     */
    String email,emailid,id1, title1, price1, image1, qtty, qtty2;
    int qty1 = 0;
    Grocery grocery;
     Context context;
    int layoutRes;
     ArrayList<ItemFetchaddGrocery.Items> data;

    /**
     * context and grocery are both Grocery: context is used for inflating views, starting
     * activities and building dialogs, and grocery receives add_to_cart.
     */
    public MyGro(Grocery context, int layoutRes, ArrayList<ItemFetchaddGrocery.Items> data, Grocery grocery) {
        super(context, layoutRes, data);
        this.context = context;
        this.grocery=grocery;
        this.layoutRes = layoutRes;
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

        // email and emailid are reassigned on each getView call, and the row button handler
        // compares them with "none" later.
        GetUser getUser=new GetUser(getContext());
        email=getUser.getfinalemail();
        emailid=getUser.getfinalid();
        final ItemFetchaddGrocery.Items items=data.get(position);

        name.setText(items.name);
        // The unit line joins gram, qun, a slash and type.
        qty.setText(items.gram + items.qun+"/" +items.type);

        String ff="₹"+items.mrp;
        String gg="₹"+items.price;

        // MRP struck through, selling price in red
        SpannableString rp = new SpannableString(ff);
        final StrikethroughSpan STRIKE_THROUGH_SPAN = new StrikethroughSpan();
        rp.setSpan(STRIKE_THROUGH_SPAN,0,rp.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        SpannableString mk = new SpannableString(gg);
        ForegroundColorSpan fcsRed = new ForegroundColorSpan(Color.RED);
        mk.setSpan(fcsRed,0,mk.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // For mrp "60" and price "52" the result is "₹60 ₹52", with the first part struck through
        // and the second in red.
        CharSequence finalText = TextUtils.concat(rp, " ", mk);


        mrp.setText(finalText);

        // The item image is loaded by name from the store base URL and scaled to 120 by 120
        // pixels.
        Picasso.with(context).load("https://shop.example/store/"+items.image).resize(120,120).into(img);

        submit.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("InflateParams")
            @Override
            public void onClick(View view) {

                // A user counts as signed out only when both stored values are "none"; that case
                // opens Login instead of the dialog.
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
                    final Spinner spinner=inflated.findViewById(R.id.kgg);

                    final Button cancel = inflated.findViewById(R.id.cancel);
                    final Button add = inflated.findViewById(R.id.addtocart);
                    builder.setView(inflated);
                    TextView textView1 = inflated.findViewById(R.id.item_name);
                    textView1.setText(items.name);
                    textView.setText(items.type+"");
                    // "loose" items replace the fixed type label with a spinner filled from
                    // R.array.kgg; the chosen entry is stored in qtty as the unit.
                    if(items.type.equalsIgnoreCase("loose"))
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
                    // The dialog ignores taps outside it; only Cancel or a successful add closes
                    // it.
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

                            // The item details are copied into the shared fields when Add is
                            // tapped.
                            id1 = items.id;
                            title1 = name.getText().toString();
                            price1 = items.price;
                            image1 = items.image;
                            qtty2= items.qun;



                            // Checks run in order: non-empty, then a positive integer, then the
                            // gram rule for loose items; a failure sets an error and leaves the
                            // dialog open.
                            if (editText.length() <= 0) {
                                editText.setError("Enter the quantity");
                            }
                            else {

                                String quant = editText.getText().toString();
                                try {
                                    // Input that is not an integer, such as "abc", becomes 0 and
                                    // is rejected by the positive check together with "0" and
                                    // negatives.
                                    qty1 = Integer.parseInt(quant);
                                } catch (NumberFormatException e) {
                                    qty1 = 0;
                                }
                                if (qty1 <= 0) {
                                    editText.setError("Enter the Valid quantity");
                                    editText.requestFocus();
                                }

                                else {
                                    // For loose items the unit is the spinner text in qtty: "/kg"
                                    // passes unchanged, and "/gm" must meet the gram rule below.
                                    if(items.type.equalsIgnoreCase("loose"))
                                    {
                                        if(qtty.equalsIgnoreCase("/kg"))
                                        {
                                            qtty=qtty;

                                        }
                                        if(qtty.equalsIgnoreCase("/gm"))
                                        {

                                            // Loose gram quantities must be 250, 500 or 750;
                                            // entering 200 sets the error and returns, so nothing
                                            // is added.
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
                                    }
                                    else
                                    {
                                        // Packed items pass their own type as the unit.
                                        qtty=items.type;

                                    }


                                    // Unlike the fruit and crockery adapters, this call passes the
                                    // item's mrp as the last argument instead of "0".
                                    grocery.add_to_cart(id1,title1,image1,price1,quant,qtty,email,items.mrp);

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
