/*
 * Adapts a single bitmap into a RecyclerView list. With the three-argument constructor the image
 * is stored, and the list has exactly one row showing it in a circular image view. With the
 * two-argument constructor image1 stays null and the list is empty.
 */
package com.GalreRio.villautilities;

import android.app.Activity;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mikhaellopez.circularimageview.CircularImageView;

class MedicineAdapter extends RecyclerView.Adapter<MedicineAdapter.ViewHolder> {
    private Medicines medicines;
    private Activity activity;
    private LayoutInflater inflater;
    private Bitmap image1;
    public MedicineAdapter(Activity activity, Bitmap image, Medicines medicines) {
        this.activity = activity;
        this.medicines = medicines;
        inflater = LayoutInflater.from(activity);
        image1=image;
    }
    public MedicineAdapter(Activity activity, Medicines medicines) {
        this.activity = activity;
        this.medicines = medicines;
        inflater = LayoutInflater.from(activity);
    }
    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_medicine, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Every bound row shows image1 whatever the position, which is enough because at most one
        // row exists.
        holder.image.setImageBitmap(image1);
        holder.item_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
    }

    @Override
    public int getItemCount() {
        // One row when a bitmap was given, otherwise none; for example, new
        // MedicineAdapter(activity, medicines) gives a count of 0.
        return image1 == null ? 0 : 1;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private CircularImageView image;
        private ViewGroup item_layout;

        /**
         * Looks up item_layout and image once per inflated row, so binding does no view lookups.
         */
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            item_layout=itemView.findViewById(R.id.item_layout);
            image=itemView.findViewById(R.id.image);
        }
    }
}
