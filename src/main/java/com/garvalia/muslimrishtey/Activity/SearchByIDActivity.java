package com.garvalia.muslimrishtey.Activity;

import android.support.v7.app.AppCompatActivity;

public class SearchByIDActivity extends AppCompatActivity {
}
