/*
 * Adapts the quantity records fetched by Showqty to display-only rows with no click handling. The
 * activity reference is stored, but getView never reads it.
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

class Myshowqty extends ArrayAdapter {
    Context context;
    int layoutId;
    ArrayList<ItemfetchMyorder.Items> data;
    Showqty activity;
    public Myshowqty(Showqty context, int textViewResourceId, ArrayList<ItemfetchMyorder.Items> objects, Showqty activity) {
        super(context, textViewResourceId, objects);
        this.context = context;
        this.layoutId = textViewResourceId;
        this.data = objects;
        this.activity=activity;

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A new row is inflated per call and convertView is ignored.
        @SuppressLint("ViewHolder") View view = inflater.inflate(layoutId, null, true);


        TextView name=view.findViewById(R.id.name);

        ItemfetchMyorder.Items d = data.get(position);




        // Joins the two strings with no separator, so a total_qty of 5 and a qty_type of /kg shows
        // as 5/kg.
        name.setText(d.total_qty+d.qty_type);




        return view;

    }

}
