/*
 * Collects a cosmetic product's name, MRP, price, stock count, type, detail, quantity unit and
 * image, and uploads them in one call to the shop server. onCreate wires four spinners, and each
 * selection is kept in a string field. The type spinner, handled by the activity itself, swaps the
 * detail spinner's list, and the quantity-name spinner swaps the quantity-type list. upload opens
 * an image chooser whose result fills bitmap and name. savef validates the fields, encodes the
 * image and calls saveData, and pass uses the server's reply to decide whether the screen restarts
 * empty.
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
import android.widget.AdapterView;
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

public class AddCosmatic extends AppCompatActivity implements AdapterView.OnItemSelectedListener {
    ImageView img;
    Spinner add;
    EditText t, p, mrpp;
    EditText Num;
    /**
     * Values sent to savecosmatic: tt is the product type, det the detail, qn and qt the quantity
     * name and unit, nn the stock count, name the picked file's name and image the Base64 PNG;
     * each spinner-backed one stays null until its listener fires.
     */
    String title, price, name, image, tt, det, nn, qn, qt, mrp;

    /**
     * Request code that onActivityResult matches to know the result comes from the chooser started
     * in showFileChooser.
     */
    private int PICK_IMAGE_REQUEST = 1;
    /**
     * Set only after a successful pick; savef refuses to upload while it is null.
     */
    private Bitmap bitmap;
    private Uri filePath;
    Spinner qtyn;
    Spinner qtyt;
    Spinner detail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("Add Cosmatic");
        setContentView(R.layout.activity_add_cosmatic);

        add = findViewById(R.id.type);                // It is our type for Product
        // The activity is its own listener for this spinner, so onItemSelected further down sets
        // tt and fills the detail spinner.
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this, R.array.type, android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        add.setAdapter(adapter);
        add.setOnItemSelectedListener(AddCosmatic.this);

        t = findViewById(R.id.n);                    // It is our Product Name
        mrpp = findViewById(R.id.mrp);               // It is Our Max Retail Price
        p = findViewById(R.id.p);                    // It is our Product Price
        img = findViewById(R.id.img);               // It is our Product Image
        Num = findViewById(R.id.num);                // It is our Number how many aveliable stocks

        detail = findViewById(R.id.detail_type);      // It is our Detail type according the Product type
        qtyn = findViewById(R.id.Qty_name);           // It is our Quantity type of the Product
        qtyt = findViewById(R.id.Qty_type);

        ArrayAdapter<CharSequence> adapter1 = ArrayAdapter.createFromResource(this, R.array.Qty_name, android.R.layout.simple_spinner_item);
        adapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        qtyn.setAdapter(adapter1);

        // Each handled position installs a different unit list on qtyt and records the chosen name
        // in qn; a position above 4 changes neither qtyt's list nor qn.
        qtyn.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position == 0) {
                    ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(AddCosmatic.this, R.array.bot, android.R.layout.simple_spinner_item);
                    adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    qtyt.setAdapter(adapter);
                    qn = parent.getItemAtPosition(position).toString();
                }
                if (position == 1) {
                    ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(AddCosmatic.this, R.array.pac, android.R.layout.simple_spinner_item);
                    adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    qtyt.setAdapter(adapter);
                    qn = parent.getItemAtPosition(position).toString();
                }
                if (position == 2) {
                    ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(AddCosmatic.this, R.array.pou, android.R.layout.simple_spinner_item);
                    adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    qtyt.setAdapter(adapter);
                    qn = parent.getItemAtPosition(position).toString();
                }
                if (position == 3) {

                    ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(AddCosmatic.this, R.array.box, android.R.layout.simple_spinner_item);
                    adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    qtyt.setAdapter(adapter);
                    qn = parent.getItemAtPosition(position).toString();
                }
                if (position == 4) {

                    ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(AddCosmatic.this, R.array.pou, android.R.layout.simple_spinner_item);
                    adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    qtyt.setAdapter(adapter);
                    qn = parent.getItemAtPosition(position).toString();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                Toast.makeText(AddCosmatic.this, "Please Select", Toast.LENGTH_SHORT).show();
            }

        });
        // det is set only here, and detail gets no adapter in onCreate, so it has entries to
        // choose only after the type spinner has loaded a detail list into it.
        detail.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                det = parent.getItemAtPosition(position).toString();

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                Toast.makeText(AddCosmatic.this, "Please Enter the Details of the product", Toast.LENGTH_SHORT).show();
            }
        });

        // qt follows whatever entry is selected in the unit list most recently installed by the
        // qtyn listener.
        qtyt.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                qt = parent.getItemAtPosition(position).toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                Toast.makeText(AddCosmatic.this, "Please Select", Toast.LENGTH_SHORT).show();
            }

        });
    }

    /**
     * Click handler for the save button. The four text fields are checked in the order name, MRP,
     * price, stock, so only the first empty one gets the error and focus, and nothing is sent;
     * det, qn and qt are not checked here.
     */
    public void savef(View view) {
        title = t.getText().toString();             // It is our ProductName
        price = p.getText().toString();             // It is our Product Price
        mrp = mrpp.getText().toString();            // It is Our Product Max Retail Price
        nn = Num.getText().toString();              // It is our Number how many aveliable stocks

        //Everything fantastic checking Our parameter is not empty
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
        if (nn.isEmpty()) {
            Num.setError("Please Enter the number of qty");
            Num.requestFocus();
            return;
        }
        // tt is only set when the type spinner is at position 1 or 2, so a type left at position 0
        // stops the save here.
        if (tt == null) {
            Toast.makeText(this, "Please Select the type", Toast.LENGTH_SHORT).show();
            return;
        }
        if (bitmap == null) {
            Toast.makeText(this, "Please Select the Image", Toast.LENGTH_SHORT).show();
            return;
        }
        // Encoding waits until every check above has passed.
        image = getStringImage(bitmap);             // It is our Product Image
        saveData();                                 // Finally Call the method for uploading the whole data past the server
    }

    private void saveData() {
        // The non-cancelable dialog blocks input until either callback dismisses it; a
        // non-successful HTTP response dismisses it but shows nothing.
        final ProgressDialog pd = new ProgressDialog(AddCosmatic.this);
        pd.setMessage("Please Wait...");
        pd.setCancelable(false);
        pd.setIndeterminate(false);
        pd.show();

        // The scalars converter makes the call return the server's reply body as a plain String,
        // which pass then compares as text.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://shop.example/api/")
                .addConverterFactory(ScalarsConverterFactory.create())
                .build();

        AllMethods getResponse = retrofit.create(AllMethods.class);
        // Arguments are positional, so their order must match the savecosmatic declaration in
        // AllMethods.
        Call<String> call = getResponse.savecosmatic(title, mrp, price, name, image, tt, det, nn, qn, qt);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                pd.dismiss();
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

    // If everything Fantastic !! we will start here the AddCosmatic Activity
    private void pass(String result) {
        // Only the reply "Successfully Uploaded", in any letter case, restarts this activity with
        // CLEAR_TOP and finishes the current one, giving an empty form; any other reply leaves the
        // filled form as it is.
        if (result.equalsIgnoreCase("Successfully Uploaded")) {
            startActivity(new Intent(this, AddCosmatic.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
            finish();
        }
    }

    public void upload(View view) {
        showFileChooser();
    }

    // With The Help of showfileChooser we can bring image from galery
    private void showFileChooser() {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        // The chooser's result comes back to onActivityResult tagged with PICK_IMAGE_REQUEST.
        startActivityForResult(Intent.createChooser(intent, "Select Picture"), PICK_IMAGE_REQUEST);
    }

    // Here we receive the image picked in the chooser
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or an empty result only shows a toast and keeps any earlier bitmap.
        if (requestCode == PICK_IMAGE_REQUEST && resultCode == RESULT_OK && data != null && data.getData() != null) {
            filePath = data.getData();
            // name is taken from the last segment of the URI's path.
            File file = new File(filePath.getPath());                       // It is Our File path
            name = file.getName();                                          // It is Our File Name
            try {
                // If decoding fails, the exception is only logged. bitmap keeps its previous value
                // (null on the first pick), so savef will still ask for an image, while name has
                // already changed.
                bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), filePath);
                img.setImageBitmap(bitmap);
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            Toast.makeText(this, "Please Select the Image", Toast.LENGTH_SHORT).show();

        }
    }

    private String getStringImage(Bitmap bitmap) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        // PNG is lossless, so the quality argument 100 has no effect; Base64.DEFAULT wraps the
        // encoded text with line breaks.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
        return Base64.encodeToString(byteArrayOutputStream.toByteArray(), Base64.DEFAULT);
    }

    // Bring Cosmatic Activity
    public void view(View view) {
        startActivity(new Intent(this, View_Cosmatic.class));
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Position 0 acts as the prompt. It only shows a toast and leaves tt and the detail list
        // untouched, so a type chosen earlier stays in tt.
        if (position == 0) {
            Toast.makeText(this, "Please Select the type", Toast.LENGTH_SHORT).show();
        }
        // Types 1 and 2 each load their own detail list and record the type text in tt.
        if (position == 1) {
            ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this, R.array.detail_type1, android.R.layout.simple_spinner_item);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            detail.setAdapter(adapter);
            tt = parent.getItemAtPosition(position).toString();

        }
        if (position == 2) {
            ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this, R.array.detail_type2, android.R.layout.simple_spinner_item);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            detail.setAdapter(adapter);
            tt = parent.getItemAtPosition(position).toString();

        }

    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        Toast.makeText(this, "Please enter the type Boy/Girl", Toast.LENGTH_SHORT).show();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Adds the shared main menu; only its logout item is handled here, and other items return
        // false.
        getMenuInflater().inflate(R.menu.main_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.logout) {
            logout();
            return true;
        }
        return false;
    }

    /**
     * Clears the stored login through GetUser, opens Login and finishes, so back does not return
     * to this form.
     */
    private void logout() {
        //object of GetUser
        GetUser getUser = new GetUser(this);

        //calling logout method from GetUser
        //which will clear all the stored user data that was previously stored
        getUser.logout();
        startActivity(new Intent(this, Login.class));
        finish();
    }
}
