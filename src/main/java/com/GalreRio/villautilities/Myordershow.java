/*
 * Adapts order records to list rows for the Myorders screen: each row shows only the order's date
 * and id, and the name, address, phone and city views are hidden. Tapping a row's card passes that
 * order's id back to Myorders through orderidget, so the screen decides what happens next. The
 * same Myorders instance is passed in both as the context and as the callback target.
 */
package com.GalreRio.villautilities;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class Myordershow extends ArrayAdapter {
    Context context;
    int layoutId;
    ArrayList<ItemfetchMyorder.Items> data;
    Myorders orders;
    /**
     * Keeps a reference to the given list, so each row shows whatever that list holds when getView
     * runs.
     */
    public Myordershow(Myorders context, int textViewResourceId, ArrayList<ItemfetchMyorder.Items> objects,Myorders orders) {
        super(context, textViewResourceId, objects);
        this.context = context;
        this.layoutId = textViewResourceId;
        this.orders=orders;
        data = objects;
    }

    String sbt="0";
    String t="1000";
    String id1;
    String title1;
    String image1;
    String qty1;
    String price1;
    String qtty2;
    String qtty;
    String email;


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A fresh row is inflated on every call and convertView is ignored, hence the suppressed
        // lint warning.
        @SuppressLint("ViewHolder") View view = inflater.inflate(layoutId, null, true);
        CardView myevent=view.findViewById(R.id.card_myevent);
        TextView orderid=view.findViewById(R.id.orderid);
        TextView date=view.findViewById(R.id.tv_date);
        TextView username=view.findViewById(R.id.orderusername);
        TextView Orderaddress=view.findViewById(R.id.orderaddress);
        TextView phone=view.findViewById(R.id.orderphonenumber);
        TextView city=view.findViewById(R.id.ordercity);


        // Final so the click listener below captures this row's order and not the last position
        // getView handled.
        final ItemfetchMyorder.Items d = data.get(position);

        final String date1=d.date;
        final String orderid1=d.orderid;







        date.setText("Date "+date1);
        orderid.setText("Order Id  "+orderid1);
        username.setVisibility(View.GONE);
        Orderaddress.setVisibility(View.GONE);
        phone.setVisibility(View.GONE);
        city.setVisibility(View.GONE);







        myevent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                orders.orderidget(d.orderid);
            }
        });









        return view;

    }

}
