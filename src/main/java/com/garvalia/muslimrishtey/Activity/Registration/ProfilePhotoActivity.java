package com.garvalia.muslimrishtey.Activity.Registration;

import android.support.v7.app.AppCompatActivity;

public class ProfilePhotoActivity extends AppCompatActivity {
}
