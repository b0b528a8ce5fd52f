/*
 * Adapts order item records to rows for the purchase screen, showing each item's name. Tapping a
 * name calls checkqty on that purchase activity with the row's item_id, so the activity can look
 * up that item.
 */
package com.GalreRio.villautilities;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

class Mypurchase extends ArrayAdapter {
    Context context;
    int layoutId;
    ArrayList<ItemfetchMyorder.Items> data;
    purchase activity;
    public Mypurchase(purchase context, int textViewResourceId, ArrayList<ItemfetchMyorder.Items> objects, purchase activity) {
        super(context, textViewResourceId, objects);
        this.context = context;
        this.layoutId = textViewResourceId;
        this.data = objects;
        this.activity=activity;

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Every call inflates a new row instead of reusing convertView.
        @SuppressLint("ViewHolder") View view = inflater.inflate(layoutId, null, true);


        TextView name=view.findViewById(R.id.name);

        // Final so the click listener captures this row's item and not whichever position getView
        // handled last.
        final ItemfetchMyorder.Items d = data.get(position);




        name.setText(d.item_name);



        name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.checkqty(d.item_id);
            }
        });





        return view;

    }

}
