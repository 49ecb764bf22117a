/*
 * Shows the chosen package and the signed-in member's name, email and mobile number, then takes
 * payment when the pay button is tapped. pay() hands an order to the provider, and only the
 * provider's success callback leads to addpayment(). addpayment() records the transaction on the
 * server and closes the screen when the server answers with success "1". currency() and pay() are
 * the two hooks a subclass replaces, while addpayment() and the layout stay shared.
 */
package com.garvalia.muslimrishtey.Activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.instamojo.android.Instamojo;
import com.instamojo.android.models.Order;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.garvalia.muslimrishtey.Classes.MyApplication;
import com.garvalia.muslimrishtey.Classes.SessionManager;
import com.garvalia.muslimrishtey.Classes.Staticvars;
import com.garvalia.muslimrishtey.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/** Pays for the membership offer taken (Staticvars.packecost, Staticvars.profiles) in Rs, through Instamojo. */
public class PaymentActivity extends AppCompatActivity {
    ImageView ivtoolclose;
    TextView tvpackage, tvname, tvemail, tvmobile;
    Button btnpay;
    KProgressHUD hud;
    SessionManager session;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment);
        bindview();
        // For example, packecost "999" and profiles "20" give "Rs 999 for 20 contacts"; a
        // subclass's currency() changes only the prefix.
        tvpackage.setText(currency() + Staticvars.packecost + " for " + Staticvars.profiles + " contacts");
        tvname.setText(session.getusername());
        tvemail.setText(session.getuseremail());
        tvmobile.setText(session.getusermobileno());
        ivtoolclose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        btnpay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pay();
            }
        });
    }

    /**
     * The prefix sits directly before the amount, so it carries its own trailing space.
     */
    protected String currency() {
        return "Rs ";
    }

    protected void pay() {
        // The order id joins the user id and the current millisecond, e.g. user 42 at 1234 gives
        // "42-1234", so repeat attempts by the same member get different ids.
        Order order = new Order(session.getuserid() + "-" + System.currentTimeMillis(), session.getusername(),
                session.getuseremail(), session.getusermobileno(), Staticvars.packecost, "Golden membership");
        // Nothing reaches the server unless onPaid fires; onFailed only shows a toast and leaves
        // the screen open.
        Instamojo.pay(order, new Instamojo.PaymentCallback() {
            @Override
            public void onPaid(String transactionID) {
                addpayment(transactionID);
            }

            @Override
            public void onFailed() {
                Toast.makeText(PaymentActivity.this, "Payment failed or cancelled", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Runs only after the provider reports payment; the transaction id is final so that getParams
     * can send it when Volley builds the body.
     */
    protected void addpayment(final String transactionid) {
        hud.show();
        StringRequest stringPostRequest = new StringRequest(Request.Method.POST, "https://app.example/matri/android_webservice/addpayment.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String stringResponse) {
                        try {
                            // Dismissed inside the try, before parsing, so the HUD closes even if
                            // the reply is not valid JSON.
                            hud.dismiss();
                            JSONObject response = new JSONObject(stringResponse);
                            if (response.getString("success").equals("1")) {
                                Toast.makeText(PaymentActivity.this, "Payment successful", Toast.LENGTH_LONG).show();
                                // Only a reply of "1" closes the screen; any other value leaves it
                                // open and shows a toast.
                                finish();
                            } else {
                                Toast.makeText(PaymentActivity.this, "Payment could not be recorded", Toast.LENGTH_LONG).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        hud.dismiss();
                        Toast.makeText(PaymentActivity.this, "Could not connect", Toast.LENGTH_LONG).show();
                        Log.e("Volley", error.toString());
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("profileid", session.getuserid());
                // The amount is sent as the raw packecost string with no currency field, so Rs and
                // $ payments send identical keys.
                params.put("amount", Staticvars.packecost);
                params.put("profiles", Staticvars.profiles);
                params.put("transactionid", transactionid);
                return params;
            }
        };
        // Zero retries: Volley does not re-post the payment record after a timeout.
        RetryPolicy policy = new DefaultRetryPolicy(30000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        stringPostRequest.setRetryPolicy(policy);
        stringPostRequest.setShouldCache(false);
        MyApplication.getInstance().addToReqQueue(stringPostRequest);
    }

    private void bindview() {
        ivtoolclose = (ImageView) findViewById(R.id.ivtoolclose);
        tvpackage = (TextView) findViewById(R.id.tvpackage);
        tvname = (TextView) findViewById(R.id.tvname);
        tvemail = (TextView) findViewById(R.id.tvemail);
        tvmobile = (TextView) findViewById(R.id.tvmobile);
        btnpay = (Button) findViewById(R.id.btnpay);
        // session is created here because onCreate reads it right after bindview; using it before
        // bindview runs would hit a null session.
        session = new SessionManager(this);
        hud = KProgressHUD.create(this)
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
