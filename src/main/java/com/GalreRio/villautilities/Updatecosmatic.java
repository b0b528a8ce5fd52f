/*
 * Shows an edit form for one cosmetic item, prefilled from the launching Intent's extras, and
 * posts the edited values to the server. update copies the form text into String fields. saveData
 * then sends id, title, mrp, price and nnn through Retrofit and passes the plain-text reply to
 * pass. pass opens View_Cosmatic and finishes when the reply is "Successfully Updated".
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
import android.widget.EditText;
import android.widget.ImageView;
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

public class Updatecosmatic extends AppCompatActivity {
    ImageView img;
    EditText t,p,tyy,qn,qt,mrpp,nn;
    String title,price,type,id,name;
    EditText d;
    String nnn;
     /**
      * mrp and nnn are filled by update from mrpp and nn and read by saveData, so update must run
      * before saveData.
      */
     String image,mrp;
    private Uri filePath;
    private Bitmap bitmap;
    private int PICK_IMAGE_REQUEST = 1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_updatecosmatic);
        img = findViewById(R.id.img);

        t = findViewById(R.id.n);
        p = findViewById(R.id.p);
        tyy = findViewById(R.id.tyyy);
        d = findViewById(R.id.detail);
        qn = findViewById(R.id.qn);
        qt = findViewById(R.id.qt);
        mrpp = findViewById(R.id.mrp);
        nn = findViewById(R.id.nn);
        // The Intent must carry extras; keys such as "dty", "qn" and "qt" fill fields that are
        // shown but not included in the request.
        Bundle bundle1 = getIntent().getExtras();
        t.setText(bundle1.getString("t"));
        id= bundle1.getString("id");
        tyy.setText(bundle1.getString("ty"));
        d.setText(bundle1.getString("dty"));
        qn.setText(bundle1.getString("qn"));
        qt.setText(bundle1.getString("qt"));
        p.setText(bundle1.getString("pr"));
        nn.setText(bundle1.getString("nn"));
        mrpp.setText(bundle1.getString("mr"));

        // The img extra is a path under the API base URL, loaded asynchronously by Picasso into
        // the preview.
        Picasso.with(this) .load("https://app.example/api/"+bundle1.getString("img")).into(img);

    }

    public void update(View view) {
        title=t.getText().toString();
        price=p.getText().toString();
        mrp=mrpp.getText().toString();
        type=tyy.getText().toString();
        nnn=nn.getText().toString();
        saveData();
    }

    private void saveData() {
        // Non-cancelable dialog; each callback dismisses it before doing anything else.
        final ProgressDialog dialog=new ProgressDialog(this);
        dialog.setMessage("Please Wait...");
        dialog.setCancelable(false);
        dialog.setIndeterminate(false);
        dialog.show();

        // With the scalars converter, the reply body arrives as a raw String.
        Retrofit retrofit=new Retrofit.Builder()
                .baseUrl("https://app.example/api/")
                .addConverterFactory(ScalarsConverterFactory.create())
                .build();
        AllMethods methods=retrofit.create(AllMethods.class);
        // Arguments go in the order id, title, mrp, price, nnn; swapping price and mrp here would
        // swap them on the server.
        Call<String> call=methods.updateCosmatic(id,title,mrp,price,nnn);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                dialog.dismiss();
                // Non-2xx replies only close the dialog; the user stays on the form with no
                // message.
                if (response.isSuccessful()){
                    String item=response.body();
                    Toast.makeText(getApplicationContext(),item,Toast.LENGTH_LONG).show();
                    pass(item);
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                dialog.dismiss();
                // Network or conversion failures show the exception's message instead.
                Toast.makeText(getApplicationContext(),t.getMessage(),Toast.LENGTH_LONG).show();
            }
        });
    }

    private void pass(String s) {

        // Full case-insensitive match only; any other reply text, such as an error message, leaves
        // the form open after its toast.
        if (s.equalsIgnoreCase("Successfully Updated")){
            startActivity(new Intent(this, View_Cosmatic.class));
            // finish drops this screen, so Back from the list does not return to the old form.
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Handles only request code 1 with RESULT_OK and a non-null URI.
        if (requestCode == PICK_IMAGE_REQUEST && resultCode == RESULT_OK && data != null && data.getData() != null ){
            filePath  = data.getData();
            File file = new File(filePath.getPath());//create path from uri
            name=file.getName();
            try {
                // Decodes the picked image through the content resolver for the preview; on
                // IOException the old preview remains.
                bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), filePath);
                img.setImageBitmap(bitmap );

            } catch (IOException e) {
                e.printStackTrace();
            }
        }

    }
}
