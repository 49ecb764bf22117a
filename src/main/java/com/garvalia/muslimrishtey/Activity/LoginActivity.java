/*
 * Signs a member in. A tap on the login button runs a Saripaar check of the two @NotEmpty fields,
 * and only a passing check reaches login(), which POSTs the entered email or mobile number and the
 * password. A reply whose success value is "1" fills SessionManager from the first profile and
 * moves on to HomeActivity. Any other reply shows an invalid-credentials toast, and a network
 * error shows a connection toast. The progress HUD is shown before the request and dismissed at
 * the start of both Volley callbacks.
 */
package com.garvalia.muslimrishtey.Activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.mobsandgeeks.saripaar.ValidationError;
import com.mobsandgeeks.saripaar.Validator;
import com.mobsandgeeks.saripaar.annotation.NotEmpty;
import com.garvalia.muslimrishtey.Activity.Registration.BasicDetailsActivity;
import com.garvalia.muslimrishtey.Classes.MyApplication;
import com.garvalia.muslimrishtey.Classes.SessionManager;
import com.garvalia.muslimrishtey.Classes.Utils;
import com.garvalia.muslimrishtey.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class LoginActivity extends AppCompatActivity implements Validator.ValidationListener {

    @NotEmpty(message = "Please enter email or mobile number !", sequence = 1)
    EditText etemail;
    @NotEmpty(message = "Please enter password !", sequence = 2)
    EditText etpassword;
    Button btnlogin;
    TextView tvregister;
    KProgressHUD hud;
    private Validator mValidator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        bindview();
        onclick();
    }

    private void bindview() {
        // The validator is bound to this activity and reports back through onValidationSucceeded
        // and onValidationFailed, so it must exist before the login button can call validate().
        mValidator = new Validator(this);
        mValidator.setValidationListener(this);
        etemail = (EditText) findViewById(R.id.etemail);
        etpassword = (EditText) findViewById(R.id.etpassword);
        btnlogin = (Button) findViewById(R.id.btnlogin);
        tvregister = (TextView) findViewById(R.id.tvregister);
        // The HUD is cancellable, so the user can close it while waiting; nothing in this class
        // cancels the queued request when that happens.
        hud = KProgressHUD.create(LoginActivity.this)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel("Please wait..")
                .setCancellable(true)
                .setAnimationSpeed(1)
                .setDimAmount(0.5f);
    }

    private void onclick() {
        btnlogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mValidator.validate();
            }
        });
        tvregister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new Utils(LoginActivity.this).Gotowof(LoginActivity.this, BasicDetailsActivity.class, R.anim.fadein, R.anim.fadeout);
            }
        });
    }

    @Override
    public void onValidationSucceeded() {
        login();
    }

    private void login() {
        hud.show();
        StringRequest stringPostRequest = new StringRequest(Request.Method.POST,
                "https://app.example/matri/android_webservice/login.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String stringResponse) {
                        // Dismissed before parsing so the HUD also closes when the body is not
                        // valid JSON.
                        hud.dismiss();
                        try {
                            JSONObject response = new JSONObject(stringResponse);
                            // getString also turns a JSON number 1 into "1", so either form counts
                            // as success; a missing key throws and lands in the catch below.
                            if (response.getString("success").equals("1")) {
                                // Only the first entry of userprofiles is used; an empty array
                                // throws JSONException before any session value, including the
                                // login status, is written.
                                JSONObject user = response.getJSONArray("userprofiles").getJSONObject(0);
                                SessionManager session = new SessionManager(LoginActivity.this);
                                session.setLoginStatus(true);
                                session.setuserid(user.getString("userid"));
                                session.setusername(user.getString("name"));
                                session.setuseremail(user.getString("emailid"));
                                session.setusermobileno(user.getString("mobileno"));
                                session.setlivein(user.getString("livein"));
                                session.setreligion(user.getString("religion"));
                                session.setacc_status(user.getString("activatestatus"));
                                new Utils(LoginActivity.this).Goto(LoginActivity.this, HomeActivity.class, R.anim.fadein, R.anim.fadeout);
                            } else {
                                Toast.makeText(LoginActivity.this, "Invalid email/mobile number or password", Toast.LENGTH_LONG).show();
                            }
                        } catch (JSONException e) {
                            // A malformed reply only prints a stack trace: there is no toast, and
                            // the user stays on this screen.
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        hud.dismiss();
                        Toast.makeText(LoginActivity.this, "Could not connect", Toast.LENGTH_LONG).show();
                        Log.e("Volley", error.toString());
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                // Volley calls getParams when it builds the POST body, so the fields are read at
                // send time and sent form-encoded.
                params.put("email", etemail.getText().toString());
                params.put("password", etpassword.getText().toString());
                return params;
            }
        };

        // A 30-second timeout with zero retries: Volley does not re-send this POST, and a timeout
        // goes straight to the error listener.
        RetryPolicy policy = new DefaultRetryPolicy(30000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        stringPostRequest.setRetryPolicy(policy);
        stringPostRequest.setShouldCache(false);
        MyApplication.getInstance().addToReqQueue(stringPostRequest);
    }

    @Override
    public void onValidationFailed(List<ValidationError> errors) {
        // Every failed rule is reported: EditText fields show the message inline, and any other
        // view falls back to a toast.
        for (ValidationError error : errors) {
            View view = error.getView();
            String message = error.getCollatedErrorMessage(this);

            if (view instanceof EditText) {
                ((EditText) view).setError(message);
            } else {
                Toast.makeText(this, message, Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context lets Calligraphy apply its custom fonts to the views this
        // activity inflates.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }
}
