/*
 * Collects patient details for a medicine order and submits them together with the image,
 * description and image path received from the previous screen. On start it reads those extras and
 * fills the email from the stored user. It also fetches the user's profile asynchronously to
 * prefill the phone field. Tapping buy validates the fields in order and, if the network is up,
 * posts everything through buymediciene, then returns to MainActivity on success. A second button
 * asks for confirmation before placing a phone call and requests the CALL_PHONE permission first
 * if it is missing.
 */
package com.GalreRio.villautilities;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.GalreRio.villautilities.Interface.AllMethods;
import com.mikhaellopez.circularimageview.CircularImageView;

import java.util.ArrayList;

import okhttp3.MultipartBody;

import pub.devrel.easypermissions.EasyPermissions;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class Medicinebuynow extends AppCompatActivity implements View.OnClickListener{
    Button buynow;
    EditText name, surname, age, address, email, phone, gender;
    /**
     * Extras from the launching intent plus the stored user id; init sets all of them before any
     * request uses them.
     */
    private String medicieneimage,medicenepriscription, emailid;
    String imagepath1;
    Bitmap bitmap=null;
    CircularImageView image1;
    protected final static int CAMERA_REQUEST = 411;
    protected final static int GALLERY_REQUEST = 421;
    protected final static int PLACE_PICKER_REQUEST = 418;
    public static MultipartBody.Part image_register;
    /**
     * Email of the stored user; this value, not the editable email field, is what gets looked up
     * and submitted.
     */
    private String emailaddress;
    String phone1,phonenumbeer;
    private String phonenumber;
    private Uri imageUri;
    private String imagePath = "";
    Activity activity;
    private Intent callIntent;
    int userIndex=0;
    public ArrayList<Itemfetchuserinfo.Items> data1;
    private static final int RC_CAMERA_APP_PERM = 411;
    private static final int RC_GALLERY_APP_PERM = 421;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_medicinebuynow);
        init();
    }

    private void init() {
        activity=this;
        name = findViewById(R.id.name);
        surname = findViewById(R.id.surname);
        age = findViewById(R.id.age);
        gender = findViewById(R.id.gender);
        address = findViewById(R.id.address);
        email = findViewById(R.id.email);
        buynow = findViewById(R.id.buynow);
        phone = findViewById(R.id.phonenumber);

        // The launching intent must carry extras, because the bundle is read with no null check;
        // the keys image, desc and imagebitmap must match what the caller puts in.
        Bundle bundle=getIntent().getExtras();
        medicieneimage=bundle.getString("image");
        medicenepriscription=bundle.getString("desc");
        imagepath1=bundle.getString("imagebitmap");
        GetUser getUser=new GetUser(this);
        email.setText(getUser.getfinalemail());
        // emailid and emailaddress are set before fetchuserinfo runs, so the lookup request
        // carries them.
        emailid=getUser.getfinalid();
        emailaddress =getUser.getfinalemail();
        fetchuserinfo();
        buynow.setOnClickListener(this);
        findViewById(R.id.call).setOnClickListener(this);
    }
    private void fetchuserinfo() {
        final ProgressDialog progressDialog = ProgressDialog.show(this, null, null, false, false);
        progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        progressDialog.setContentView(R.layout.progress_bar);
        // Gson parses the reply into Itemfetchuserinfo; the dialog above is dismissed in both
        // callbacks.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://shopbackend.example/api/")
                .addConverterFactory(GsonConverterFactory.create()).build();
        AllMethods request = retrofit.create(AllMethods.class);
        Call<Itemfetchuserinfo> itemdetail = request.fetchuserinfo(emailaddress,emailid);
        itemdetail.enqueue(new Callback<Itemfetchuserinfo>() {
            @Override
            public void onResponse(Call<Itemfetchuserinfo> call, Response<Itemfetchuserinfo> response) {
                progressDialog.dismiss();
                if (response.isSuccessful()) {
                    Log.d("ucc", "succ");
                    Itemfetchuserinfo body = response.body();
                    data1 = new ArrayList<>(body.getUsers());
                    showuserinfo();
                }
            }

            @Override
            public void onFailure(Call<Itemfetchuserinfo> call, Throwable t) {
                Log.e("err", String.valueOf(t.getMessage()));
                progressDialog.dismiss();
            }
        });
    }

    private void showuserinfo() {
        Itemfetchuserinfo.Items items = null;
        // Keeps the last user's mobilenumber; with an empty list phone1 stays null and the phone
        // field shows empty text.
        for (userIndex = 0; userIndex < data1.size(); userIndex++) {
            items = data1.get(userIndex);
            phone1=items.mobilenumber;
        }
        phone.setText(phone1);
    }
    @Override
    public void onClick(View view) {
        // Both buttons share this listener, and the view id picks the action.
        if (view.getId() == buynow.getId()) {
            finalbuynow();
        } else if (view.getId() == R.id.call) {
            showDialog(activity);
        }
    }
    /**
     * Checks run top to bottom and stop at the first failure, putting the error and focus on that
     * field; surname and the email field are not checked.
     */
    private void finalbuynow() {
        if (name.getText().toString().isEmpty()) {
            name.setError("Please Enter Your Patient Name");
            name.requestFocus();
            return;
        }
        if (age.getText().toString().isEmpty()) {
            age.setError("Please Enter your Patient age");
            age.requestFocus();
            return;
        }
        if (gender.getText().toString().isEmpty()) {
            gender.setError("Please Enter the Patient gender");
            gender.requestFocus();
            return;
        }
        if (phone.getText().toString().isEmpty()) {
            phone.setError("Please Enter the Phone Number");
            phone.requestFocus();
            return;
        }
        // Together with the next check this accepts exactly ten characters: 11 characters fail
        // here with Invalid Mobile Number, and 9 fail below.
        if (phone.getText().toString().length()>10  ) {
            phone.setError("Invalid Mobile Number");
            phone.requestFocus();
            return;
        }
        if( phone.getText().toString().length()<10){
            phone.setError("Mobile number should be atleast 10 chracter long");
            phone.requestFocus();
            return; }
        if (address.getText().toString().isEmpty()) {
            address.setError("Please Enter your Address");
            address.requestFocus();
            return;
        }
        String name1 = name.getText().toString();
        String surname1 = surname.getText().toString();
        // The stored address is sent, so edits to the email field have no effect on the order.
        String email1 = emailaddress;
        String age1 = age.getText().toString();
        String gender1 = gender.getText().toString();
        phonenumbeer = phone.getText().toString();
        String address1 = address.getText().toString();

        submitalldata(name1, surname1, email1, age1, phonenumbeer, address1, gender1, medicieneimage, medicenepriscription);
    }

    /**
     * The phonenumber parameter hides the field of the same name, so the value sent is the one
     * read from the phone field.
     */
    private void submitalldata(String name1,String surname1,String email1,String age1,String phonenumber,String address1,String gender1,String medicieneimage,String medicenepriscription)
    {
        if (GetUser.getNetworkInfo(this)) {
            final ProgressDialog progressDialog = ProgressDialog.show(this, null, null, false, false);
            progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            progressDialog.setContentView(R.layout.progress_bar);
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl("https://shopbackend.example/api/")
                    .addConverterFactory(ScalarsConverterFactory.create()).build();
            AllMethods request = retrofit.create(AllMethods.class);
            // imagepath1 comes straight from the imagebitmap extra and is sent between the image
            // and the description.
            Call<String> call = request.buymediciene(name1,surname1, email1,age1,phonenumber,address1,gender1,medicieneimage,imagepath1,medicenepriscription);
            call.enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    // On success the user goes back to MainActivity and this screen finishes; on
                    // an error status only the dialog closes and the form stays.
                    if (response.isSuccessful()) {
                        Toast.makeText( Medicinebuynow.this, "Thanks For Ordered",Toast.LENGTH_SHORT).show();
                        startActivity(new Intent(Medicinebuynow.this, MainActivity.class));
                        finish();
                    }
                    progressDialog.dismiss();
                }
                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    Toast.makeText(Medicinebuynow.this, t.getMessage(),Toast.LENGTH_LONG).show();
                    progressDialog.dismiss();
                }
            });
        } else
            noInternet("Please check your Internet connection or try again later. Press ok to exit");

    }
    /**
     * The dialog is non-cancelable, so the only way out is OK, which finishes this activity.
     */
    private void noInternet(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Something Went Wrong");
        builder.setMessage(message);
        builder.setCancelable(false);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                finish();
            }
        });

        builder.show();
    }


    /**
     * Back and outside taps cannot close this dialog; No only closes it, and Ok closes it and
     * dials the fixed number.
     */
    public void showDialog(final Activity activity) {

        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);

        dialog.setContentView(R.layout.dialog_conform_to_call);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        FrameLayout frmNo = dialog.findViewById(R.id.frmNo);
        FrameLayout frmOk = dialog.findViewById(R.id.frmOk);

        frmNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        frmOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.cancel();
                call("+91 00000 00000");
            }
        });
        dialog.show();
    }

    private void call(String phone) {
        callIntent = new Intent(Intent.ACTION_CALL);
        callIntent.setData(Uri.parse("tel:" + phone));
        // ACTION_CALL needs CALL_PHONE. Without it the permission is requested under code 91 and
        // no call is placed on this tap.
        if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.CALL_PHONE) !=
                PackageManager.PERMISSION_GRANTED) {
            String[] perms = {Manifest.permission.CALL_PHONE};
            EasyPermissions.requestPermissions(this, getString(R.string.rationale_call_app),
                    RC_CALL_USER_APP_PERM, perms);
        } else {
            activity.startActivity(callIntent);
        }
    }
    /**
     * The field is static, so it is already set when call uses it above.
     */
    private static final int RC_CALL_USER_APP_PERM = 91;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
