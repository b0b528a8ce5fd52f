/*
 * Asks the server for the newest version string of this package through appversion and compares it
 * with the installed versionName. A non-empty mismatch shows a dialog whose Update button opens
 * the package's store page through a market: URI. The whole check runs in Retrofit's asynchronous
 * callback, so the dialog or toast appears only when the reply arrives. The context is used to
 * build an AlertDialog, so it has to be an Activity that is still showing at that time.
 */
package com.GalreRio.villautilities;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.widget.Toast;

import com.GalreRio.villautilities.Interface.AllMethods;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.scalars.ScalarsConverterFactory;

// Asks the store for the latest version and offers the store page when it differs from the installed one.
public class AppUpdateChecker {
    Context context;

    public AppUpdateChecker(Context context) {
        this.context = context;
    }

    // showNoUpdate: also tell the user when there is nothing new
    public void checkForUpdate(final boolean showNoUpdate) {
        // The scalars converter delivers the body as a plain String holding just the version text.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://shop.example/store/")
                .addConverterFactory(ScalarsConverterFactory.create())
                .build();
        AllMethods getResponse = retrofit.create(AllMethods.class);
        Call<String> call = getResponse.appversion(context.getPackageName());
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // A failed reply or a null body becomes "", which counts as no update. trim
                // removes surrounding whitespace or a trailing newline from the server's text.
                String latest = response.isSuccessful() && response.body() != null ? response.body().trim() : "";
                // Example: a reply of "1.3" with "1.2" installed shows the dialog, while "1.2"
                // shows the toast only when showNoUpdate is true. If installedVersion returns "",
                // any non-empty reply shows the dialog.
                if (!latest.isEmpty() && !latest.equals(installedVersion())) {
                    showUpdateDialog();
                } else if (showNoUpdate) {
                    Toast.makeText(context, "No update available", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // Network failures are only logged, so the user sees nothing even when
                // showNoUpdate is true.
                Log.e("err", String.valueOf(t.getMessage()));
            }
        });
    }

    private String installedVersion() {
        try {
            // Flags 0 is enough because only versionName is read. An unknown package yields "".
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    private void showUpdateDialog() {
        new AlertDialog.Builder(context)
                .setTitle("Update available")
                .setMessage("A new version of the app is available in the store.")
                .setPositiveButton("Update", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName())));
                    }
                })
                .setNegativeButton("Later", null)
                .show();
    }
}
