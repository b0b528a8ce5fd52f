/*
 * Shows a screen titled Services whose content is only the wait layout, with no further logic.
 */
package com.GalreRio.villautilities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class Services extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("Services");
        setContentView(R.layout.wait);
    }
}
