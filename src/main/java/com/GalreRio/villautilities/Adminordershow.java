/*
 * RecyclerView adapter that lists orders for the admin screen, one ItemfetchMyorder.Items per
 * card. Tapping a card passes that order's id back to MainAdmin.orderidget. The list is the
 * caller's own ArrayList, stored without copying, so row count and content follow whatever that
 * list holds when the adapter is notified.
 */
package com.GalreRio.villautilities;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

public class Adminordershow extends RecyclerView.Adapter<Adminordershow.ViewHolder> {
    Context context;
    ArrayList<ItemfetchMyorder.Items> data;
    MainAdmin admin;
    /**
     * Fallback number shown for orders that carry no phone number of their own.
     */
    String phone;

    public Adminordershow(Context context, ArrayList<ItemfetchMyorder.Items> data, MainAdmin admin, String phone) {
        this.context = context;
        this.data = data;
        this.admin = admin;
        this.phone = phone;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.adminordershow, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final ItemfetchMyorder.Items d = data.get(position);
        holder.orderid.setText("Order Id  " + d.orderid);
        holder.date.setText("Date " + d.date);
        holder.username.setText(d.username);
        holder.address.setText(d.address);
        // A null or empty phonenumber shows the adapter-wide phone instead. For example,
        // phonenumber "" displays the value passed to the constructor.
        holder.phone.setText(d.phonenumber == null || d.phonenumber.isEmpty() ? phone : d.phonenumber);
        holder.city.setText(d.city);
        holder.myevent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // d is captured per bind, so each card reports the order it currently shows, even
                // after the holder is reused.
                admin.orderidget(d.orderid);
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Looks up the row's views once per inflated row, so onBindViewHolder only sets text and
     * listeners.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        CardView myevent;
        TextView orderid, date, username, address, phone, city;

        ViewHolder(View view) {
            super(view);
            myevent = view.findViewById(R.id.card_myevent);
            orderid = view.findViewById(R.id.orderid);
            date = view.findViewById(R.id.tv_date);
            username = view.findViewById(R.id.orderusername);
            address = view.findViewById(R.id.orderaddress);
            phone = view.findViewById(R.id.orderphonenumber);
            city = view.findViewById(R.id.ordercity);
        }
    }
}
