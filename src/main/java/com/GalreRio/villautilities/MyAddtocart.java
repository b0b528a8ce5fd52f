/*
 * ArrayAdapter that builds the cart rows for Addtocart. Each row shows the item image loaded from
 * the server, the name, a price-by-quantity line and an editable quantity. The row's update button
 * checks the new quantity and computes the line total, then hands both to Addtocart.updatevalue.
 * The delete button passes the row's iid to Addtocart.deldata. Addtocart itself makes the server
 * calls.
 */
package com.GalreRio.villautilities;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class MyAddtocart extends ArrayAdapter {
    Context context;
    int layoutId;
    ArrayList<ItemfetchAddtocart.Items> data;
    Addtocart addtocart;

    public MyAddtocart(Addtocart context, int layoutResourceId, ArrayList<ItemfetchAddtocart.Items> data, Addtocart addtocart) {
        super(context, layoutResourceId, data);
        this.context = context;
        this.layoutId = layoutResourceId;
        this.data = data;
        this.addtocart = addtocart;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A new row is inflated on every call, so the listeners below always belong to the current
        // position's item.
        View rowView = inflater.inflate(layoutId, null, true);

        ImageView imageView = rowView.findViewById(R.id.img);
        TextView name = rowView.findViewById(R.id.name);
        TextView price = rowView.findViewById(R.id.price);
        final EditText qty = rowView.findViewById(R.id.qty);
        Button update = rowView.findViewById(R.id.update);
        ImageView delete = rowView.findViewById(R.id.delete);

        final ItemfetchAddtocart.Items d = data.get(position);
        name.setText(d.name);
        // For example, price "40", tqty "2" and qty "/kg" show the currency sign followed by "40 x
        // 2/kg".
        price.setText("\u20B9" + d.price + " x " + d.tqty + d.qty);
        qty.setText(d.tqty);
        // The stored image name is appended to a fixed server path, and Picasso loads it resized
        // to 120 by 120 pixels.
        Picasso.with(context).load("https://shop.example/app/" + d.image).resize(120, 120).into(imageView);

        update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String tqty = qty.getText().toString();
                // An empty quantity, zero or a negative value is rejected, while a fraction such
                // as "0.5" is accepted.
                if (tqty.isEmpty() || Float.parseFloat(tqty) <= 0) {
                    qty.setError("Enter the Valid quantity");
                    qty.requestFocus();
                    return;
                }
                // same rule as Addtocart.grandtotal: prices per /gm count per 1000 g
                float total = Float.parseFloat(d.price) * Float.parseFloat(tqty);
                // Example: price 200 with tqty 500 gives 100000, which becomes 100 after the
                // division. With any other qty, such as "/kg", 200 times 2 stays 400.
                if (d.qty.equalsIgnoreCase("/gm")) {
                    total = total / 1000;
                }
                // The arguments are passed in the order iid, tqty, price, total; price is the
                // unchanged unit price from the item.
                addtocart.updatevalue(d.iid, tqty, d.price, String.valueOf(total));
            }
        });

        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the cart row id is needed to delete; Addtocart handles the call and any
                // refresh.
                addtocart.deldata(d.iid);
            }
        });
        return rowView;
    }
}
