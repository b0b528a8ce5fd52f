/*
 * Shows crockery items as list rows, each with an image, name, unit, the MRP struck through beside
 * the selling price, and a button that opens a quantity dialog. getView fills each row from data
 * and reads the stored user through GetUser. The row button either sends a signed-out user to
 * Login or builds the dialog, whose add handler checks the quantity and passes the item to
 * crockeryItems.add_to_cart. Every row and dialog shares the fields email, qtty, qtty2, qty1 and
 * the copied item fields, so a handler reads whatever getView or the spinner stored last.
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

class MyCrocery extends ArrayAdapter {
    /**
     * These are instance fields, not locals, so every row's listeners and every spinner callback
     * write to the same slots; qtty holds the latest spinner choice from any dialog.
     */
    String email,emailid,id1, title1, price1, image1, qtty, qtty2;
    int qty1 = 0;
    String subtotal = "0";
    String total = "1000";
     CroceryItems crockeryItems;
     Context context;
    int layoutRes;
     ArrayList<Itemfetchadd_items.Items> data;

    /**
     * context and crockeryItems are both CroceryItems: context is used to inflate views, start
     * activities and build dialogs, and crockeryItems receives add_to_cart.
     */
    public MyCrocery(CroceryItems context, int layoutRes, ArrayList<Itemfetchadd_items.Items> data,CroceryItems crockeryItems) {
        super(context, layoutRes, data);

        this.context = context;
        this.layoutRes = layoutRes;
        this.crockeryItems=crockeryItems;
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
        TextView description=view.findViewById(R.id.description);

        // email and emailid are reassigned on every getView call and read later by the row button
        // handler, which compares both with "none".
        GetUser getUser=new GetUser(getContext());
        email=getUser.getfinalemail();
        emailid=getUser.getfinalid();
        final Itemfetchadd_items.Items items=data.get(position);

        name.setText(items.name);
        // A number plus a String concatenates, so a type of "/kg" is shown as "1/kg".
        qty.setText(1 + items.type);

        String ff="₹"+items.mrp;
        String gg="₹"+items.price;

        // MRP struck through, selling price in red
        SpannableString rp = new SpannableString(ff);
        final StrikethroughSpan STRIKE_THROUGH_SPAN = new StrikethroughSpan();
        rp.setSpan(STRIKE_THROUGH_SPAN,0,rp.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        SpannableString mk = new SpannableString(gg);
        ForegroundColorSpan fcsRed = new ForegroundColorSpan(Color.RED);
        mk.setSpan(fcsRed,0,mk.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // With mrp "120" and price "99" the row reads "₹120 ₹99", with the first part struck and
        // the second in red; concat keeps both spans.
        CharSequence finalText = TextUtils.concat(rp, " ", mk);


        mrp.setText(finalText);
        description.setText(items.decription);

        // The image name is appended to the store's base URL, and Picasso scales the picture to
        // 120 by 120 pixels before putting it in img.
        Picasso.with(context).load("https://shop.example/store/"+items.image).resize(120,120).into(img);

        submit.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("InflateParams")
            @Override
            public void onClick(View view) {
                Log.d("emad",email);
                // The user counts as signed out only when both stored values equal "none"; then
                // Login opens instead of the dialog.
                if((email.equals("none")) && (emailid.equals("none")))
                {
                    Intent intent1=new Intent(getContext(),Login.class);
                    context.startActivity(intent1);
                }
                else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);

                    LayoutInflater linf = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    // The dialog layout is inflated again on each click, so each dialog has its
                    // own quantity field, spinner and buttons.
                    View inflated = linf.inflate(R.layout.customdialog, null);
                    final EditText editText = inflated.findViewById(R.id.un);
                    final TextView textView=inflated.findViewById(R.id.qqq);
                    final Spinner spinner=inflated.findViewById(R.id.kgg);

                    final Button cancel = inflated.findViewById(R.id.cancel);
                    final Button add = inflated.findViewById(R.id.addtocart);
                    builder.setView(inflated);
                    TextView textView1 = inflated.findViewById(R.id.item_name);

                    TextView textView2 = inflated.findViewById(R.id.alert);
                    textView2.setVisibility(View.GONE);
                    textView1.setText(items.name);
                    textView.setText(items.type+"");
                    // For items sold per kilo, a spinner filled from R.array.kgg replaces the
                    // fixed unit label; its selection goes into qtty and later replaces the unit.
                    if(items.type.equalsIgnoreCase("/kg"))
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
                    // A tap outside does not close the dialog; Cancel or a successful add
                    // dismisses it.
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

                            // The item details are copied into the shared fields at click time,
                            // and qtty2 starts as the item's own unit.
                            id1 = items.id;
                            title1 = name.getText().toString();
                            price1 = items.price;
                            image1 = items.image;
                            qtty2= items.type;



                            // Checks run in this order: text present, then a positive integer,
                            // then the gram rule; any failure sets an error on the field and
                            // leaves the dialog open.
                            if (editText.length() <= 0) {
                                editText.setError("Enter the quantity");
                                editText.requestFocus();

                            }
                            else {

                                String quant = editText.getText().toString();
                                try {
                                    // Non-numeric text such as "abc" or "2.5" throws here and
                                    // becomes 0, so it fails the positive check below, as do "0"
                                    // and "-3".
                                    qty1 = Integer.parseInt(quant);
                                } catch (NumberFormatException e) {
                                    qty1 = 0;
                                }
                                if (qty1 <= 0) {
                                    editText.setError("Enter the Valid quantity");
                                    editText.requestFocus();
                                }

                                else {

                                    // The spinner choice replaces "/kg" before the gram check
                                    // runs, so if that choice is "/gm" the gram rule applies to it
                                    // as well.
                                    if(qtty2.equalsIgnoreCase("/kg"))
                                    {
                                        qtty2=qtty;

                                    }
                                    if(qtty2.equalsIgnoreCase("/gm"))
                                    {

                                        // Gram items accept only 250, 500 or 750: an input of 500
                                        // passes, while 300 sets the error and returns without
                                        // adding or dismissing.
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

                                   // The arguments are id, title, image, price, the entered
                                   // quantity text, the resolved unit, the email and a fixed "0".
                                   crockeryItems.add_to_cart(id1,title1,image1,price1,quant,qtty2,email,"0");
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
