/*
 * Shows an edit form for one fruit or vegetable item, prefilled from the launching Intent's
 * extras, and sends the edited name, price and active status to the server. onCreate fills the
 * fields and the status switch. update copies the field text into the String fields and calls
 * saveData, which posts them with Retrofit and hands the server's plain-text reply to pass. The
 * switch listener keeps status and its label in step. A reply of "Successfully Updated" opens
 * ViewFruitsVeg and closes this screen.
 */
package com.GalreRio.villautilities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.GalreRio.villautilities.Interface.AllMethods;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.IOException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class UpdateFruitsVeg extends AppCompatActivity implements CompoundButton.OnCheckedChangeListener {
    ImageView img;
    EditText t,p,tyy,qq;
    /**
     * Snapshots of the form taken by update just before saving; id comes from the extras and
     * identifies the row on the server.
     */
    String title,price,type,id;
    EditText mrpp;
    String mrp;
    /**
     * status is the value sent to the server: at first whatever the extras carry, later exactly
     * "Active" or "Deactive" from onCheckedChanged; name is set only when an image is picked.
     */
    String status,name,image;
    TextView activedecitems;
    private Uri filePath;
    private Bitmap bitmap;
    /**
     * Request code that onActivityResult matches before it reads a picked image.
     */
    private int PICK_IMAGE_REQUEST = 1;
    Switch switch_btn;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_fruits_veg);

        img = findViewById(R.id.img);

        t = findViewById(R.id.n);
        p = findViewById(R.id.p);
        tyy = findViewById(R.id.tyyy);
        qq = findViewById(R.id.qun);

        // The Intent must carry extras; each key fills one field, and id and status are also kept
        // in fields for saveData.
        Bundle bundle = getIntent().getExtras();
        t.setText(bundle.getString("t"));
        id= bundle.getString("id");
        tyy.setText(bundle.getString("ty"));
        p.setText(bundle.getString("pr"));
        qq.setText(bundle.getString("qq"));
        switch_btn = findViewById(R.id.switch_btn);
        activedecitems = findViewById(R.id.activedecitems);
        activedecitems.setText(bundle.getString("status"));
        status = bundle.getString("status");

        // The match ignores case, so "deactive" or "DEACTIVE" also checks the switch; any other
        // value, including an empty one, leaves it off.
        if(activedecitems.getText().toString().equalsIgnoreCase("Deactive"))
        {
            switch_btn.setChecked(true);

        }
        else
        {
            switch_btn.setChecked(false);

        }

        // Registered after setChecked, so the initial state does not fire onCheckedChanged and
        // status keeps the exact text received until the user toggles.
        switch_btn.setOnCheckedChangeListener(this);
        // The img extra is a path relative to the API base URL; Picasso loads it off the main
        // thread into the preview.
        Picasso.with(this) .load("https://app.example/api/"+bundle.getString("img")).into(img);
    }

    /**
     * Button handler: captures the current text, but of these fields only title and price, along
     * with id and status, go into the request.
     */
    public void update(View view) {
        title=t.getText().toString();
        price=p.getText().toString();
        type=tyy.getText().toString();

        saveData();
    }

    private void saveData() {
        // Non-cancelable, so the form cannot be used while the request is pending; both callbacks
        // dismiss it first.
        final ProgressDialog dialog=new ProgressDialog(this);
        dialog.setMessage("Please Wait...");
        dialog.setCancelable(false);
        dialog.setIndeterminate(false);
        dialog.show();

        // The scalars converter returns the response body as a raw String, which pass compares.
        Retrofit retrofit=new Retrofit.Builder()
                .baseUrl("https://app.example/api/")
                .addConverterFactory(ScalarsConverterFactory.create())
                .build();
        AllMethods methods=retrofit.create(AllMethods.class);
        Call<String> call=methods.updateFruitsVeg(id,title,price,status);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                dialog.dismiss();
                // On a non-2xx reply the dialog closes, but no message is shown and the screen
                // stays open.
                if (response.isSuccessful()){
                    String item=response.body();
                    Toast.makeText(getApplicationContext(),item,Toast.LENGTH_LONG).show();
                    // The toast always shows the server text; pass alone decides whether to leave.
                    pass(item);
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                dialog.dismiss();
                Toast.makeText(getApplicationContext(),t.getMessage(),Toast.LENGTH_LONG).show();
            }
        });
    }

    private void pass(String s) {

        // Navigates only on a full case-insensitive match: "successfully updated" leaves, but
        // "Updated" keeps the user on the form.
        if (s.equalsIgnoreCase("Successfully Updated")){
            startActivity(new Intent(this,ViewFruitsVeg.class));
            // finish removes this edit screen, so Back from the newly opened list does not return
            // to it.
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Acts only on request code 1 with an OK result that carries a URI; all other results are
        // ignored.
        if (requestCode == PICK_IMAGE_REQUEST && resultCode == RESULT_OK && data != null && data.getData() != null ){
            filePath  = data.getData();
            File file = new File(filePath.getPath());//create path from uri
            name=file.getName();
            try {
                bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), filePath);
                img.setImageBitmap(bitmap );

            } catch (IOException e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

        // Reads the switch itself rather than b; checked means the item is deactivated.
        if(switch_btn.isChecked())
        {
            activedecitems.setText("Deactive");
        }
        else
        {
            activedecitems.setText("Active");
        }
        // Taken from the label, so the value later sent is exactly "Active" or "Deactive".
        status =activedecitems.getText().toString().trim();

    }
}
