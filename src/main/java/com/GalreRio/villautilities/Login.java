/*
 * Login screen that collects a name, email and mobile number and sends them through
 * AllMethods.login. On a 2xx reply it stores the email, the name and the trimmed reply body
 * through GetUser.savefinaldata, and the mobile number through savefinalno. It then opens Front as
 * the only activity in a new task.
 */
package com.GalreRio.villautilities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.GalreRio.villautilities.Interface.AllMethods;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class Login extends AppCompatActivity {
    EditText name, email, mobile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("Login");
        setContentView(R.layout.activity_login);
        name = findViewById(R.id.name);
        email = findViewById(R.id.email);
        mobile = findViewById(R.id.mobile);
    }

    public void login(View view) {
        // These values are final so the asynchronous callback can still use them after login
        // returns.
        final String n = name.getText().toString();
        final String e = email.getText().toString();
        final String m = mobile.getText().toString();
        // Fields are checked in the order name, email, mobile, and the first empty one gets the
        // error and focus. Only emptiness is tested.
        if (n.isEmpty()) {
            name.setError("Please Enter the Name");
            name.requestFocus();
            return;
        }
        if (e.isEmpty()) {
            email.setError("Please Enter the Email");
            email.requestFocus();
            return;
        }
        if (m.isEmpty()) {
            mobile.setError("Please Enter the Mobile Number");
            mobile.requestFocus();
            return;
        }
        final ProgressDialog pd = new ProgressDialog(Login.this);
        pd.setMessage("Please Wait...");
        pd.setCancelable(false);
        pd.show();

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://shop.example/api/")
                .addConverterFactory(ScalarsConverterFactory.create())
                .build();
        AllMethods getResponse = retrofit.create(AllMethods.class);
        Call<String> call = getResponse.login(n, e, m);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                pd.dismiss();
                // A non-2xx reply only dismisses the dialog and keeps the inputs.
                if (response.isSuccessful()) {
                    GetUser getUser = new GetUser(Login.this);
                    // The reply text itself is stored as the third value; trim removes whitespace
                    // or a newline around it.
                    getUser.savefinaldata(e, n, response.body().trim());
                    getUser.savefinalno(m);
                    // Front routes the user by email
                    startActivity(new Intent(Login.this, Front.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                    // With NEW_TASK and CLEAR_TASK, the back stack is emptied, so pressing back
                    // from Front cannot return here.
                    finish();
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                pd.dismiss();
                // A network failure shows its message, and the form stays filled in for a retry.
                Toast.makeText(getApplicationContext(), t.getMessage(), Toast.LENGTH_LONG).show();
            }
        });
    }
}
