/*
 * Shows a fullscreen splash for about two seconds, then routes the user. With a connection, a
 * signed-in user goes to the screen named by the launching intent's "subtitle" extra, or to home;
 * a signed-out user goes to login. Without a connection, a dialog is shown instead.
 */
package com.garvalia.muslimrishtey.Activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;

import com.garvalia.muslimrishtey.Classes.SessionManager;
import com.garvalia.muslimrishtey.Classes.Utils;
import com.garvalia.muslimrishtey.R;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class SplashActivity extends AppCompatActivity {

    ProgressBar simpleProgressBar;
    CountDownTimer timer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Both calls come before setContentView, because window features must be requested before
        // content is set.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash);
        bindview();

        // show the splash briefly, then open the next screen
        timer = new CountDownTimer(2000, 1000) {

            // With a 2000 ms total and a 1000 ms interval, this runs about twice, and each run
            // sets the same 50 value.
            public void onTick(long millisUntilFinished) {

                simpleProgressBar.setProgress(50);
            }

            public void onFinish() {
                simpleProgressBar.setProgress(100);
                // Connectivity is checked only once, when the timer ends. If that check fails, the
                // no-internet dialog is shown and no other screen opens.
                if (new Utils(SplashActivity.this).checkInternetConenction()) {
                    if (new SessionManager(SplashActivity.this).getLoginStatus()) {
                        Intent intent = getIntent();
                        try {
                            Log.v("xxxxxxx", "abc " + intent);
                            // A value other than "message" or "interest" matches neither check
                            // below, so no screen opens for it.
                            if (intent.getStringExtra("subtitle") != null){
                                String subtitle = intent.getStringExtra("subtitle");
                                Log.v("", "ad " + subtitle);
                                if (subtitle.equals("message")) {
                                    new Utils(SplashActivity.this).Goto(SplashActivity.this, ConversationListActivity.class, R.anim.fadein, R.anim.fadeout);
                                }
                                if (subtitle.equals("interest")) {
                                    new Utils(SplashActivity.this).Goto(SplashActivity.this, InterestedActivity.class, R.anim.fadein, R.anim.fadeout);
                                }
                            }else {
                                new Utils(SplashActivity.this).Goto(SplashActivity.this, HomeActivity.class, R.anim.fadein, R.anim.fadeout);
                            }
                        }catch (Exception e){
                            Log.v("xxxxxxx","Exception "+e);
                            new Utils(SplashActivity.this).Goto(SplashActivity.this, HomeActivity.class, R.anim.fadein, R.anim.fadeout);
                            e.printStackTrace();
                        }

                    } else {
                        new Utils(SplashActivity.this).Goto(SplashActivity.this, LoginActivity.class, R.anim.fadein, R.anim.fadeout);
                    }
                } else {
                    new Utils(SplashActivity.this).shownointernetconnectiondialog();
                }

            }
        }.start();

    }

    @Override
    protected void onDestroy() {
        // Cancelling stops onFinish from navigating after the activity is destroyed.
        timer.cancel();
        super.onDestroy();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    private void bindview() {
        simpleProgressBar = (ProgressBar) findViewById(R.id.simpleProgressBar);
        // Doubles the bar's height on screen.
        simpleProgressBar.setScaleY(2f);
    }

}
