/*
 * Checkout screen that shows the total passed in the "tt" extra and collects the name, address,
 * phone and city for delivery. placeorder validates these fields and sends them through
 * AllMethods.placeorder together with the stored email and id from GetUser. The account identity
 * comes from storage, not from the form. Any 2xx reply counts as success: the screen shows a
 * toast, opens Myorders and finishes.
 */
package com.GalreRio.villautilities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.GalreRio.villautilities.Interface.AllMethods;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class Buynow extends AppCompatActivity {
    EditText name, address, phone, city;
    TextView total;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("Buy Now");
        setContentView(R.layout.activity_buynow);
        total = findViewById(R.id.total);
        name = findViewById(R.id.name);
        address = findViewById(R.id.address);
        phone = findViewById(R.id.phone);
        city = findViewById(R.id.city);
        // Because "Total: " comes first, the char is appended as text rather than added as a
        // number. A missing extra prints "null".
        total.setText("Total: " + '\u20B9' + getIntent().getStringExtra("tt"));
    }

    /**
     * Fields are checked in the order name, address, phone, city, and the first empty one gets the
     * error and focus. Only emptiness is tested.
     */
    public void placeorder(View view) {
        String n = name.getText().toString();
        String a = address.getText().toString();
        String p = phone.getText().toString();
        String c = city.getText().toString();
        if (n.isEmpty()) {
            name.setError("Please Enter the Name");
            name.requestFocus();
            return;
        }
        if (a.isEmpty()) {
            address.setError("Please Enter the Address");
            address.requestFocus();
            return;
        }
        if (p.isEmpty()) {
            phone.setError("Please Enter the Phone Number");
            phone.requestFocus();
            return;
        }
        if (c.isEmpty()) {
            city.setError("Please Enter the City");
            city.requestFocus();
            return;
        }
        // The dialog cannot be cancelled, so the form stays blocked until a callback dismisses it.
        final ProgressDialog pd = new ProgressDialog(Buynow.this);
        pd.setMessage("Please Wait...");
        pd.setCancelable(false);
        pd.show();

        GetUser getUser = new GetUser(this);
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://shop.example/api/")
                .addConverterFactory(ScalarsConverterFactory.create())
                .build();
        AllMethods getResponse = retrofit.create(AllMethods.class);
        // The arguments follow placeorder's field order: email, emailid, username, address,
        // phonenumber, city.
        Call<String> call = getResponse.placeorder(getUser.getfinalemail(), getUser.getfinalid(), n, a, p, c);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                pd.dismiss();
                // The reply body is never read. A non-2xx reply only dismisses the dialog and
                // leaves the user on the form.
                if (response.isSuccessful()) {
                    Toast.makeText(getApplicationContext(), "Order Placed", Toast.LENGTH_LONG).show();
                    startActivity(new Intent(Buynow.this, Myorders.class));
                    // Finishing after starting Myorders means pressing back there does not return
                    // to the checkout form.
                    finish();
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                pd.dismiss();
                Toast.makeText(getApplicationContext(), t.getMessage(), Toast.LENGTH_LONG).show();
            }
        });
    }
}
