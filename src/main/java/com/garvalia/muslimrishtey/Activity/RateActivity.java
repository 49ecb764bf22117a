/*
 * Opens the app's Play Store page with an ACTION_VIEW intent and finishes at once, without ever
 * setting a layout of its own.
 */
package com.garvalia.muslimrishtey.Activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class RateActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.garvalia.muslimrishtey")));
        finish();
    }
}
