/*
 * Adapter for ShowOrderItem that renders one ordered item per row. Each row has a Picasso
 * thumbnail resized to 120x120, the item name, a "₹price x quantity unit" line and a computed line
 * total.
 */
package com.GalreRio.villautilities;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class MyShowOrderItems extends ArrayAdapter {
    Context context;
    int layoutId;
    ArrayList<ItemfetchMyorder.Items> data;

    public MyShowOrderItems(ShowOrderItem context, int layoutResourceId, ArrayList<ItemfetchMyorder.Items> data) {
        super(context, layoutResourceId, data);
        this.context = context;
        this.layoutId = layoutResourceId;
        this.data = data;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View rowView = inflater.inflate(layoutId, null, true);

        ImageView img = rowView.findViewById(R.id.img);
        TextView tv_name = rowView.findViewById(R.id.tv_name);
        TextView tv_size = rowView.findViewById(R.id.tv_size);
        TextView tv_total = rowView.findViewById(R.id.tv_total);
        ImageView cancel = rowView.findViewById(R.id.cancel);

        final ItemfetchMyorder.Items d = data.get(position);

        String image = d.item_img ;
        Picasso.with(context).load("https://shop.example/app/" + image).resize(120,120).into(img);
        String name = d.item_name ;
        tv_name.setText(name);
        String Iprice = d.item_Price ;
        String TQty = d.total_qty ;
        String CQty = d.qty_type ;
        // Example: price "60", total_qty "2" and qty_type "/kg" show as ₹60 x 2/kg.
        tv_size.setText("\u20B9"+Iprice+" x "+TQty+CQty);

        String Gprice = " " ;
        // Price and quantity must parse as floats; a non-numeric value makes Float.parseFloat
        // throw, and the row is never returned.
        float price = Float.parseFloat(Iprice);
        float qty = Float.parseFloat(TQty);
        String gram = "1000" ;
        // The total depends on the unit. /kg and any other unit multiply price by quantity, so 60
        // x 2 gives "120.0". /gm divides that product by the 1000 held in gram, so price 40 with
        // 500 gives 20000 / 1000 = "20.0".
        if(CQty.equalsIgnoreCase("/kg")){
            float q = (price*qty) ;
            Gprice = String.valueOf(q);
        }

        else if(CQty.equalsIgnoreCase("/gm")){

            float q = (price*qty) ;
            String w = String.valueOf(q);
            float qq = Float.parseFloat(w) ;
            float gram2 = Float.parseFloat(gram);
            float htl = qq / gram2 ;
            Gprice = String.valueOf(htl);
        }

        else {

            float q = (price*qty);
            Gprice = String.valueOf(q);


        }

        // Gprice keeps float's String.valueOf form, so whole totals show a trailing ".0".
        tv_total.setText("\u20B9"+Gprice);


        return rowView;
    }
}
