/*
 * Splash screen that first checks connectivity. With no wifi or mobile connection it shows a
 * dialog whose OK button closes the screen, and no routing happens. Otherwise it reads the saved
 * email from GetUser and starts an AppUpdateChecker check. It then schedules a Handler task that,
 * after SPLASH_TIME_OUT milliseconds, opens a start screen chosen by that email and finishes the
 * splash.
 */
package com.GalreRio.villautilities;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;

import com.airbnb.lottie.LottieAnimationView;

public class Front extends AppCompatActivity {
    /**
     * Delay before routing, in milliseconds as postDelayed expects.
     */
    private static int SPLASH_TIME_OUT = 2000;
    LottieAnimationView image;
    String email;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_front);

        if (!isConnected(Front.this)){
            builderDialog(Front.this).show();
        }
        else {
            GetUser getUser = new GetUser(this);
            email = getUser.getfinalemail();
            AppUpdateChecker go_update = new AppUpdateChecker(this);
            go_update.checkForUpdate(false);
            // The Runnable runs on the main thread after the delay; every branch finishes the
            // splash after starting the next screen, so Back does not return here.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Exact, case-sensitive matches against four fixed admin emails each open
                    // their own management screen; every other email goes to MainActivity.
                    if (email.equals("admin123@shop.example")) {
                        Intent intent = new Intent(Front.this, MainAdmin.class);
                        startActivity(intent);
                        finish();
                    } else if (email.equals("adminfruitsveg@shop.example")) {
                        Intent intent = new Intent(Front.this, addfruits.class);
                        startActivity(intent);
                        finish();
                    } else if (email.equals("admincosmatic@shop.example")) {
                        Intent intent = new Intent(Front.this, AddCosmatic.class);
                        startActivity(intent);
                        finish();
                    } else if (email.equals("admingrocery@shop.example")) {
                        Intent intent = new Intent(Front.this, AddGrocery.class);
                        startActivity(intent);
                        finish();
                    } else {
                        Intent intent = new Intent(Front.this, MainActivity.class);
                        startActivity(intent);
                        finish();
                    }
                }
            }, SPLASH_TIME_OUT);

        }
    }
    /**
     * Returns true only when there is an active network that is connected or connecting, and the
     * wifi or mobile network info also reports connected or connecting. For example, an active
     * network of another type with wifi and mobile both down gives false.
     */
    public boolean isConnected(Context context) {

        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        if (null != activeNetwork) {
            if (activeNetwork.isConnectedOrConnecting()) {
                NetworkInfo wifiNetwork = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                NetworkInfo mobileNetwork = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                if ((mobileNetwork != null && mobileNetwork.isConnectedOrConnecting()) || (wifiNetwork != null && wifiNetwork.isConnectedOrConnecting())) {
                    return true;
                } else return false;
            } else
                return false;
        }
        return false;
    }
    /**
     * Builds the dialog without showing it; setCancelable(false) stops Back and outside taps from
     * dismissing it, so OK, which finishes the activity, is the only way out.
     */
    public AlertDialog.Builder builderDialog(Context context){

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("No Internet Connection");
        builder.setMessage("Please check your Internt connection or try again later. Press ok to exit")
                .setCancelable(false)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        finish();
                    }
                });
        return builder;
    }
}
