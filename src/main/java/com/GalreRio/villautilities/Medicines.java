/*
 * Prescription screen. It needs a stored login, lets the user pick one image that is shown in a
 * list through MedicineAdapter, and passes the image to Medicinebuynow. upload starts the picker,
 * onActivityResult sets name and bitmap, and buynow reads both plus the description and puts them
 * in Intent extras. buynow refuses to continue until a bitmap exists.
 */
package com.GalreRio.villautilities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;

public class Medicines extends AppCompatActivity {
    RecyclerView image;
    EditText desc;
    private int PICK_IMAGE_REQUEST = 1;
    private Bitmap bitmap;
    String name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GetUser getUser = new GetUser(this);
        // The redirect happens only when both the stored email and the stored id are "none". The
        // return skips setContentView, so no views are looked up for a screen that is closing.
        if (getUser.getfinalemail().equals("none") && getUser.getfinalid().equals("none")) {
            startActivity(new Intent(this, Login.class));
            finish();
            return;
        }
        setTitle("Medicines");
        setContentView(R.layout.activity_medicines);
        image = findViewById(R.id.image_list);
        image.setLayoutManager(new LinearLayoutManager(this));
        desc = findViewById(R.id.desc);
    }

    // Prescription image from the gallery
    public void upload(View view) {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(Intent.createChooser(intent, "Select Picture"), PICK_IMAGE_REQUEST);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PICK_IMAGE_REQUEST && resultCode == RESULT_OK && data != null && data.getData() != null) {
            Uri filePath = data.getData();
            name = new File(filePath.getPath()).getName();
            try {
                bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), filePath);
                // Every successful pick sets a new adapter built from the new bitmap, replacing
                // the one from any earlier pick.
                image.setAdapter(new MedicineAdapter(this, bitmap, this));
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            // A cancelled pick only shows this toast, and any earlier bitmap stays in place.
            Toast.makeText(this, "Please Select the Image", Toast.LENGTH_SHORT).show();
        }
    }

    public void buynow(View view) {
        if (bitmap == null) {
            Toast.makeText(this, "Please Select the Image", Toast.LENGTH_SHORT).show();
            return;
        }
        // The description may be empty; only the image is required.
        Intent i = new Intent(this, Medicinebuynow.class);
        i.putExtra("image", name);
        i.putExtra("desc", desc.getText().toString());
        // The image is encoded here, so Medicinebuynow receives it as text ready for a form field,
        // along with the file name under "image".
        i.putExtra("imagebitmap", getStringImage(bitmap));
        startActivity(i);
    }

    private String getStringImage(Bitmap bitmap) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        // PNG ignores the quality value. Base64.DEFAULT wraps the output with line breaks.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
        return Base64.encodeToString(byteArrayOutputStream.toByteArray(), Base64.DEFAULT);
    }
}
