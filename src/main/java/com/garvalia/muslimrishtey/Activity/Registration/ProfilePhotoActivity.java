/*
 * Final step of sign-up: the member must pick a profile photo before submitting. On submit the
 * photo is encoded and the stored height is turned into a feet.inches string. registration() then
 * POSTs these with every value that the earlier steps gathered in RegStaticVar. A success value of
 * "1" ends the whole registration task and opens LoginActivity, and any other value is shown as an
 * existing-account message.
 */
package com.garvalia.muslimrishtey.Activity.Registration;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.garvalia.muslimrishtey.Activity.LoginActivity;
import com.garvalia.muslimrishtey.Classes.MyApplication;
import com.garvalia.muslimrishtey.Classes.RegStaticVar;
import com.garvalia.muslimrishtey.Classes.Utils;
import com.garvalia.muslimrishtey.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class ProfilePhotoActivity extends AppCompatActivity {

    ImageView ivProfilePhoto;
    Button btnsubmit;
    KProgressHUD hud;
    /**
     * Null until a photo is picked; the submit handler refuses to send while it is null.
     */
    Bitmap bitmap;
    /**
     * Set just before registration() runs, because getParams reads it when Volley builds the body.
     */
    String encodedProfilePhoto;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile_photo);
        bindview();
        onclick();
    }

    private void bindview() {
        ivProfilePhoto = (ImageView) findViewById(R.id.ivProfilePhoto);
        btnsubmit = (Button) findViewById(R.id.btnsubmit);
        hud = KProgressHUD.create(ProfilePhotoActivity.this)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel("Please wait..")
                .setCancellable(true)
                .setAnimationSpeed(1)
                .setDimAmount(0.5f);
    }

    private void onclick() {
        ivProfilePhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Picking only stores and previews the bitmap; nothing is sent until submit, and a
                // later pick replaces the earlier one.
                Utils.pickPhoto(ProfilePhotoActivity.this, "Select Profile Image", new Utils.OnPhotoPicked() {
                    @Override
                    public void onPhotoPicked(Bitmap picked) {
                        bitmap = picked;
                        ivProfilePhoto.setImageBitmap(bitmap);
                    }
                });
            }
        });

        btnsubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bitmap == null) {
                    Toast.makeText(ProfilePhotoActivity.this, "Please select profile photo", Toast.LENGTH_SHORT).show();
                } else {
                    // The HUD goes up before the encoding work so progress shows at once; both
                    // Volley callbacks dismiss it.
                    hud.show();
                    encodedProfilePhoto = Utils.encodePhoto(bitmap);
                    registration();
                }
            }
        });
    }

    private void registration() {

        // The height must read feet, apostrophe, one more character, then inches and a double
        // quote: 5' 10" gives feetsi "5" (everything before index 1) and inchsi "10" (index 3 up
        // to 5).
        String feetsi = RegStaticVar.height.substring(0, RegStaticVar.height.indexOf("'"));
        // Inches always start at index 3, so this fits only a one-digit feet value followed by the
        // apostrophe and a single separator; a string without the apostrophe or the quote makes
        // substring throw StringIndexOutOfBoundsException.
        String inchsi = RegStaticVar.height.substring(3, RegStaticVar.height.indexOf("\""));
        // Joined with a dot, so 5 feet 10 inches becomes "5.10" and 5 feet 4 inches becomes "5.4";
        // final so that getParams can read it.
        final String stringHeight = feetsi + "." + inchsi;

        StringRequest stringPostRequest = new StringRequest(Request.Method.POST,
                "https://app.example/matri/android_webservice/registration.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String stringResponse) {
                        hud.dismiss();
                        try {
                            JSONObject response = new JSONObject(stringResponse);
                            if (response.getString("success").equals("1")) {
                                Toast.makeText(ProfilePhotoActivity.this, "Registration Successful..", Toast.LENGTH_SHORT).show();
                                // finishAffinity closes this activity and those below it in the
                                // task before LoginActivity is started, so back does not return
                                // into sign-up.
                                finishAffinity();
                                new Utils(ProfilePhotoActivity.this).Goto(ProfilePhotoActivity.this, LoginActivity.class, R.anim.fadein, R.anim.fadeout);
                            } else {
                                // Every reply other than "1" is reported as an existing account,
                                // whatever the server's reason.
                                Toast.makeText(ProfilePhotoActivity.this, "Account already created for this credentials..", Toast.LENGTH_LONG).show();
                            }
                        } catch (JSONException e) {
                            // A non-JSON reply only prints a stack trace; the HUD is already
                            // dismissed.
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        hud.dismiss();
                        Toast.makeText(ProfilePhotoActivity.this, "Could not connect", Toast.LENGTH_LONG).show();
                        Log.e("Volley", error.toString());
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() {
                // The values are read from RegStaticVar when Volley builds the body, so they must
                // still hold the earlier steps' input at send time.
                Map<String, String> params = new HashMap<>();
                params.put("profilecreatefor", RegStaticVar.profilecretefor);
                params.put("name", RegStaticVar.name);
                params.put("emailid", RegStaticVar.emailid);
                params.put("mobileno", RegStaticVar.mobileno);
                params.put("password", RegStaticVar.password);
                params.put("gender", RegStaticVar.gender);
                params.put("dob", RegStaticVar.dob);
                params.put("maritalstatus", RegStaticVar.maritalstatus);
                params.put("livein", RegStaticVar.livein);
                params.put("city", RegStaticVar.city);
                params.put("state", RegStaticVar.state);
                params.put("caste", RegStaticVar.caste);
                params.put("educationlevel", RegStaticVar.educationalevel);
                params.put("educationfield", RegStaticVar.educationfield);
                params.put("workexperience", RegStaticVar.workexperience);
                params.put("annualincome", RegStaticVar.annualincome);
                params.put("occupation", RegStaticVar.occupation);
                params.put("presentcompany", RegStaticVar.presentcompany);
                params.put("profile", RegStaticVar.profile);
                // Sends the derived feet.inches string, not the raw RegStaticVar.height.
                params.put("height", stringHeight);
                params.put("weight", RegStaticVar.weight);
                params.put("bodytype", RegStaticVar.bodytype);
                params.put("skintone", RegStaticVar.skintone);
                params.put("smoke", RegStaticVar.smoke);
                params.put("drink", RegStaticVar.drink);
                params.put("diet", RegStaticVar.diet);
                params.put("aboutmyself", RegStaticVar.aboutmyself);
                params.put("disability", RegStaticVar.disability);
                params.put("community", RegStaticVar.community);
                params.put("religion", RegStaticVar.religion);
                params.put("manglik", RegStaticVar.manglik);
                // The encoded photo travels in this same form body with the profile fields, so
                // registration and photo go in one request.
                params.put("encoded_string", encodedProfilePhoto);
                return params;
            }
        };

        // A 30-second timeout with no retries: Volley does not post a timed-out registration a
        // second time.
        RetryPolicy policy = new DefaultRetryPolicy(30000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        stringPostRequest.setRetryPolicy(policy);
        stringPostRequest.setShouldCache(false);
        MyApplication.getInstance().addToReqQueue(stringPostRequest);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }
}
