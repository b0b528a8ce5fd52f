/*
 * Admin screen that collects a grocery product's name, MRP, price, amount, unit and loose/packet
 * type along with a gallery image, then posts them all as one form to the server. upload opens the
 * picker, and onActivityResult stores the picked file name and decoded bitmap in fields. savef
 * reads and checks the text fields, requires a bitmap, encodes it to Base64 and calls saveData,
 * which sends everything through AllMethods.savegrocery. The string fields are shared state
 * between these steps: savef and onActivityResult write them and saveData reads them. A reply of
 * "Successfully Uploaded", in any letter case, restarts the screen with an empty form.
 */
package com.GalreRio.villautilities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.util.Base64;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.Toast;

import com.GalreRio.villautilities.Interface.AllMethods;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class AddGrocery extends AppCompatActivity {
    ImageView img;
    EditText t, p, mrpp, gm;
    Spinner qun, type;
    /**
     * savef fills the four text values just before sending, and image holds the Base64 PNG; name
     * is set only by a successful pick, so it is null until then.
     */
    String title, price, mrp, gram, name, image;

    /**
     * Request code that onActivityResult matches so that only this picker's result is handled.
     */
    private int PICK_IMAGE_REQUEST = 1;
    /**
     * Stays null until a pick decodes; savef refuses to submit while it is null.
     */
    private Bitmap bitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("Add Grocery");
        setContentView(R.layout.activity_add_grocery);

        t = findViewById(R.id.n);                    // Product Name
        mrpp = findViewById(R.id.mrp);               // Max Retail Price
        p = findViewById(R.id.p);                    // Product Price
        gm = findViewById(R.id.q);                   // Amount, as 1 in 1kg
        img = findViewById(R.id.img);               // Product Image
        qun = findViewById(R.id.qunn);                // Unit of the amount
        type = findViewById(R.id.type);               // loose or packet
        // The selected strings are sent unchanged as the qun and type form fields.
        qun.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, new String[]{"kg", "gm", "ltr", "ml", "pc"}));
        type.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, new String[]{"loose", "packet"}));
    }

    /**
     * Checks run in the order name, MRP, price, quantity, image, and the first empty one gets the
     * error and focus and stops the submit. Only emptiness is tested, so a value such as " "
     * passes.
     */
    public void savef(View view) {
        title = t.getText().toString();
        price = p.getText().toString();
        mrp = mrpp.getText().toString();
        gram = gm.getText().toString();

        if (title.isEmpty()) {
            t.setError("Please Enter the Name");
            t.requestFocus();
            return;
        }
        if (mrp.isEmpty()) {
            mrpp.setError("Please Enter the Mrp of the project");
            mrpp.requestFocus();
            return;
        }
        if (price.isEmpty()) {
            p.setError("Please Enter the Price");
            p.requestFocus();
            return;
        }
        if (gram.isEmpty()) {
            gm.setError("Please Enter the Quantity");
            gm.requestFocus();
            return;
        }
        if (bitmap == null) {
            Toast.makeText(this, "Please Select the Image", Toast.LENGTH_SHORT).show();
            return;
        }
        // Encoding happens only after every check passes, so an invalid form never pays for PNG
        // compression.
        image = getStringImage(bitmap);
        saveData();
    }

    private void saveData() {
        // The dialog cannot be cancelled, so the form stays blocked until one of the two callbacks
        // dismisses it.
        final ProgressDialog pd = new ProgressDialog(AddGrocery.this);
        pd.setMessage("Please Wait...");
        pd.setCancelable(false);
        pd.setIndeterminate(false);
        pd.show();

        // The scalars converter makes the reply body a plain String, which pass compares as text.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://shop.example/api/")
                .addConverterFactory(ScalarsConverterFactory.create())
                .build();

        AllMethods getResponse = retrofit.create(AllMethods.class);
        // The arguments follow savegrocery's parameter order: name, mrp, price, gram, qun, type,
        // imagename, image.
        Call<String> call = getResponse.savegrocery(title, mrp, price, gram, qun.getSelectedItem().toString(), type.getSelectedItem().toString(), name, image);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                pd.dismiss();
                // A non-2xx reply only dismisses the dialog, and nothing is shown to the user.
                if (response.isSuccessful()) {
                    String result = response.body();
                    Toast.makeText(getApplicationContext(), result, Toast.LENGTH_LONG).show();
                    pass(result);
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                pd.dismiss();
                Toast.makeText(getApplicationContext(), t.getMessage(), Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Starting this same screen with CLEAR_TOP and then finishing leaves a fresh, empty form. Any
     * other reply text keeps the inputs so the user can try again.
     */
    private void pass(String result) {
        if (result.equalsIgnoreCase("Successfully Uploaded")) {
            startActivity(new Intent(this, AddGrocery.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
            finish();
        }
    }

    public void upload(View view) {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(Intent.createChooser(intent, "Select Picture"), PICK_IMAGE_REQUEST);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or a result with no URI goes to the toast branch, and any bitmap picked
        // earlier is kept.
        if (requestCode == PICK_IMAGE_REQUEST && resultCode == RESULT_OK && data != null && data.getData() != null) {
            Uri filePath = data.getData();
            // The last segment of the URI path becomes the image name that is sent as imagename.
            name = new File(filePath.getPath()).getName();
            try {
                bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), filePath);
                img.setImageBitmap(bitmap);
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            Toast.makeText(this, "Please Select the Image", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * PNG is lossless, so the quality value 100 has no effect. Base64.DEFAULT wraps the output
     * with line breaks, and the text goes into the form body as it is.
     */
    private String getStringImage(Bitmap bitmap) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
        return Base64.encodeToString(byteArrayOutputStream.toByteArray(), Base64.DEFAULT);
    }

    public void view(View view) {
        startActivity(new Intent(this, ViewGrocery.class));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Any other menu item returns false and is left to the framework.
        if (item.getItemId() == R.id.logout) {
            new GetUser(this).logout();
            startActivity(new Intent(this, Login.class));
            finish();
            return true;
        }
        return false;
    }
}
