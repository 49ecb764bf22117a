/*
 * Lets a signed-in member add a photo. Tapping the image opens Utils.pickPhoto, and the chosen
 * bitmap is previewed and sent to the server at once together with the member's id from
 * SessionManager. Each pick starts its own upload, and the progress HUD stays up until the reply
 * or error arrives.
 */
package com.garvalia.muslimrishtey.Activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.garvalia.muslimrishtey.Classes.MyApplication;
import com.garvalia.muslimrishtey.Classes.SessionManager;
import com.garvalia.muslimrishtey.Classes.Utils;
import com.garvalia.muslimrishtey.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class MultipleImageUploadActivity extends AppCompatActivity {

    ImageView ivback, ivmultipleimage;
    KProgressHUD hud;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_multiple_image_upload);
        bindview();

        ivback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        ivmultipleimage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The upload starts from inside the pick callback, so there is no separate confirm
                // step; a new pick made while an upload is pending queues a second request.
                Utils.pickPhoto(MultipleImageUploadActivity.this, "Select Image", new Utils.OnPhotoPicked() {
                    @Override
                    public void onPhotoPicked(Bitmap picked) {
                        ivmultipleimage.setImageBitmap(picked);
                        hud.show();
                        // The bitmap is encoded once here and captured by uploadimage's final
                        // parameter, so getParams sends that same string whenever Volley asks for
                        // it.
                        uploadimage(Utils.encodePhoto(picked));
                    }
                });
            }
        });
    }

    /**
     * Posts profileid and encoded_string; a success value of "1" shows a confirmation, while any
     * other value only closes the HUD, with no message.
     */
    private void uploadimage(final String encodedPhoto1) {
        StringRequest stringPostRequest = new StringRequest(Request.Method.POST,
                "https://app.example/matri/android_webservice/uploadmultipleimage.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String stringResponse) {
                        hud.dismiss();
                        try {
                            JSONObject response = new JSONObject(stringResponse);
                            if (response.getString("success").equals("1")) {
                                Toast.makeText(MultipleImageUploadActivity.this, "Image Uploaded Successfully..", Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            // A reply that is not JSON, or that lacks success, only prints a stack
                            // trace after the HUD is closed.
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        hud.dismiss();
                        Toast.makeText(MultipleImageUploadActivity.this, "Could not connect", Toast.LENGTH_LONG).show();
                        Log.e("Volley", error.toString());
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                // The id is read from SessionManager when Volley builds the body, so it reflects
                // the session at send time.
                params.put("profileid", new SessionManager(MultipleImageUploadActivity.this).getuserid());
                params.put("encoded_string", encodedPhoto1);
                return params;
            }
        };
        // A 30-second timeout with no retries: a slow upload fails once rather than being posted
        // again.
        RetryPolicy policy = new DefaultRetryPolicy(30000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        stringPostRequest.setRetryPolicy(policy);
        stringPostRequest.setShouldCache(false);
        MyApplication.getInstance().addToReqQueue(stringPostRequest);
    }

    /**
     * Both the system back key and the toolbar arrow end here, so the two behave the same.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    private void bindview() {
        ivback = (ImageView) findViewById(R.id.ivback);
        ivmultipleimage = (ImageView) findViewById(R.id.ivmultipleimage);
        // The HUD is cancellable: closing it leaves the upload running, and the callbacks still
        // call dismiss on it.
        hud = KProgressHUD.create(MultipleImageUploadActivity.this)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel("Please wait..")
                .setCancellable(true)
                .setAnimationSpeed(1)
                .setDimAmount(0.5f);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }
}
