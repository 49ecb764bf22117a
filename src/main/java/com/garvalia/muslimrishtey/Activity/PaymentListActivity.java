/*
 * Lists the signed-in member's payments and opens the details screen for a tapped row. onCreate
 * binds the views and creates the backing list before getpaymentlist() posts the profile id. The
 * reply's payments array is copied into paymentlist as one map per entry, and only then is
 * AppAdapter attached to the ListView. The adapter reads paymentlist directly, and a row tap
 * passes its values on through Staticvars.
 */
package com.garvalia.muslimrishtey.Activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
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
import com.garvalia.muslimrishtey.Classes.Staticvars;
import com.garvalia.muslimrishtey.Classes.Utils;
import com.garvalia.muslimrishtey.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class PaymentListActivity extends AppCompatActivity {

    /**
     * Holds one map per payment with the keys srno, amount, numberofcontact, paid_date, start and
     * end, all as strings; it is created in bindiview and only ever appended to.
     */
    private List<HashMap<String, String>> paymentlist;
    private AppAdapter mAdapter;
    KProgressHUD hud;
    ImageView ivtoolclose;
    ListView listpayment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_list);
        // bindiview must run first: the response handler appends to paymentlist and uses hud and
        // listpayment, which are null until it runs.
        bindiview();
        getpaymentlist();
        ivtoolclose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    private void getpaymentlist() {
        hud.show();
        StringRequest stringPostRequest = new StringRequest(Request.Method.POST,
                "https://app.example/matri/android_webservice/getpaymentlist.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String stringResponse) {
                        try {
                            // Dismissed before parsing so the HUD closes even on a malformed
                            // reply.
                            hud.dismiss();
                            JSONObject response = new JSONObject(stringResponse);
                            // A reply without payments throws here and ends in the catch, leaving
                            // the list empty with no message.
                            JSONArray jsonArray = response.getJSONArray("payments");
                            if (jsonArray.length() > 0) {
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    HashMap<String, String> payment = new HashMap<>();
                                    // Each payment must carry all six keys: one missing key throws
                                    // before setAdapter, so nothing is shown, even for entries
                                    // already copied.
                                    for (String key : new String[]{"srno", "amount", "numberofcontact", "paid_date", "start", "end"}) {
                                        payment.put(key, jsonArray.getJSONObject(i).getString(key));
                                    }
                                    paymentlist.add(payment);
                                }
                                // The adapter is attached only after the loop, so the ListView
                                // first sees the complete list.
                                mAdapter = new AppAdapter();
                                listpayment.setAdapter(mAdapter);
                            } else {
                                // An empty array never attaches an adapter; the toast is the only
                                // feedback.
                                Toast.makeText(PaymentListActivity.this, "No Payments Available", Toast.LENGTH_LONG).show();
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
                        Toast.makeText(PaymentListActivity.this, "Could not connect", Toast.LENGTH_LONG).show();
                        Log.e("Volley", error.toString());
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                // The profile id is read from SessionManager when Volley builds the body.
                params.put("profileid", new SessionManager(PaymentListActivity.this).getuserid());
                return params;
            }
        };
        // A 30-second timeout with no retries; a timeout is reported through the error listener.
        RetryPolicy policy = new DefaultRetryPolicy(30000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        stringPostRequest.setRetryPolicy(policy);
        stringPostRequest.setShouldCache(false);
        MyApplication.getInstance().addToReqQueue(stringPostRequest);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    private void bindiview() {
        ivtoolclose = (ImageView) findViewById(R.id.ivtoolclose);
        listpayment = (ListView) findViewById(R.id.listpayment);
        paymentlist = new ArrayList<>();
        hud = KProgressHUD.create(PaymentListActivity.this)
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

    /**
     * Shows paymentlist itself rather than a copy, with the position serving as both index and id.
     */
    class AppAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return paymentlist.size();
        }

        @Override
        public HashMap<String, String> getItem(int position) {
            return paymentlist.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are recycled: a fresh view gets a ViewHolder whose constructor stores itself as
            // the tag that getTag reads back below; without that setTag, holder would be null.
            if (convertView == null) {
                convertView = View.inflate(PaymentListActivity.this, R.layout.list_payments, null);
                new ViewHolder(convertView);
            }
            ViewHolder holder = (ViewHolder) convertView.getTag();
            // item is final so that the click listener below captures this position's map.
            final HashMap<String, String> item = getItem(position);
            holder.tvamount.setText("Amount: " + item.get("amount"));
            holder.tvpaiddate.setText("Paid on: " + item.get("paid_date"));
            holder.tvcontacts.setText("Contacts: " + item.get("numberofcontact"));
            // The listener is set again on every bind, so a recycled row always opens the payment
            // it currently shows.
            holder.llpaymentrow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The row's srno, amount, start and end are handed over in static fields
                    // rather than Intent extras, and the next tap overwrites them.
                    Staticvars.tsrno = item.get("srno");
                    Staticvars.tamt = item.get("amount");
                    Staticvars.start = item.get("start");
                    Staticvars.end = item.get("end");
                    new Utils(PaymentListActivity.this).Gotowof(PaymentListActivity.this, ContactNPaymentDetails.class, R.anim.fadein, R.anim.fadeout);
                }
            });
            return convertView;
        }

        /**
         * Looks up the row's four views once per inflated row and attaches itself to that row as
         * its tag.
         */
        class ViewHolder {
            LinearLayout llpaymentrow;
            TextView tvamount, tvpaiddate, tvcontacts;

            public ViewHolder(View view) {
                llpaymentrow = (LinearLayout) view.findViewById(R.id.llpaymentrow);
                tvamount = (TextView) view.findViewById(R.id.tvamount);
                tvpaiddate = (TextView) view.findViewById(R.id.tvpaiddate);
                tvcontacts = (TextView) view.findViewById(R.id.tvcontacts);
                view.setTag(this);
            }
        }
    }
}
