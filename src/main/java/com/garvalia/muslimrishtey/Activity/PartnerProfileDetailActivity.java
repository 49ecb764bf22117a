/*
 * Shows one partner's profile, read from the static fields in Staticvars, and offers four actions:
 * shortlist, chat, call and photos. onCreate binds the views in initialiseview, fills them in
 * setdata, then attaches the click handlers, so the views must be found before anything else runs.
 * Chat and call first check Staticvars.contactseen; when it is "0" the choice goes through
 * checkcontact, whose server reply picks between an upgrade dialog (showdialog), recording the
 * contact view (updateprofile) and opening chat or the dialer. Each network call is a Volley POST
 * with a 30 second timeout, no retries and no caching, queued through MyApplication.
 */
package com.garvalia.muslimrishtey.Activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.signature.StringSignature;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.garvalia.muslimrishtey.Classes.MyApplication;
import com.garvalia.muslimrishtey.Classes.SessionManager;
import com.garvalia.muslimrishtey.Classes.Staticvars;
import com.garvalia.muslimrishtey.Classes.Utils;
import com.garvalia.muslimrishtey.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Every view field below is null until initialiseview runs, so any code that touches them must
 * come after that call in onCreate.
 */
public class PartnerProfileDetailActivity extends AppCompatActivity {
    ImageView ivtoolclose;
    ImageView ivimagelarge;
    CircleImageView civimage;
    LinearLayout llcall, llphotos, llshortlist, llchat;
    TextView tvusername, tvaboutyourself, tvage, tvheight, tvweight, tvskincolor, tvbodytype, tvmaritalstatus, tvcitystate, tvcountry;
    TextView tveducationlevel, tveducationfield, tvworkexperience, tvoccupation, tvannualicome, tvpresentcompany;
    TextView tvsmoke, tvdrink, tvdiet, tvdisability;
    TextView tvmanglik, tvcommunity, tvreligion;
    /**
     * One progress overlay shared by checkcontact and shortlistuser; each shows it before sending
     * and dismisses it in both the success and error paths.
     */
    KProgressHUD hud;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_partner_profile_detail);
        // Views must be bound before setdata writes to them and before listeners are attached,
        // otherwise every setText and setOnClickListener would hit a null field.
        initialiseview();
        setdata();
        ivtoolclose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        llshortlist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Shortlists the partner whose profile is open; the receiver id comes from the
                // same static field that the chat and call paths use.
                shortlistuser(Staticvars.partnerid);
            }
        });

        llchat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The partner id and name are saved to the session before branching, so they are
                // already stored whether the conversation opens at once or only after checkcontact
                // approves it.
                new SessionManager(PartnerProfileDetailActivity.this).setpartnerid(Staticvars.partnerid);
                new SessionManager(PartnerProfileDetailActivity.this).setpartnername(Staticvars.partnername);
                // A contactseen value of "0" sends the choice through checkcontact first; any
                // other value opens the conversation straight away.
                if (Staticvars.contactseen.equals("0")) {
                    checkcontact(Staticvars.partnerid, "chat");
                } else {
                    new Utils(PartnerProfileDetailActivity.this).Gotowof(PartnerProfileDetailActivity.this, ConversationActivity.class, R.anim.fadein, R.anim.fadeout);
                }
            }
        });
        llcall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new SessionManager(PartnerProfileDetailActivity.this).setpartnerid(Staticvars.partnerid);
                new SessionManager(PartnerProfileDetailActivity.this).setpartnername(Staticvars.partnername);
                if (Staticvars.contactseen.equals("0")) {
                    checkcontact(Staticvars.partnerid, "call");
                } else {
                    // Uses ACTION_CALL, which dials without further confirmation and so needs
                    // CALL_PHONE at runtime; the number is the partner's mobile number prefixed
                    // with "tel:".
                    Intent callIntent = new Intent(Intent.ACTION_CALL);
                    callIntent.setData(Uri.parse("tel:" + Staticvars.partnermobileno));
                    if (ActivityCompat.checkSelfPermission(PartnerProfileDetailActivity.this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                        // Request code 1 is the only code this activity uses; returning here stops
                        // the call, and onRequestPermissionsResult places it once the user grants
                        // the permission.
                        ActivityCompat.requestPermissions(PartnerProfileDetailActivity.this, new String[]{Manifest.permission.CALL_PHONE}, 1);
                        return;
                    }
                    startActivity(callIntent);
                }

            }
        });
        llphotos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new Utils(PartnerProfileDetailActivity.this).Gotowof(PartnerProfileDetailActivity.this, PartnerMultipleImagesActivity.class, R.anim.fadein, R.anim.fadeout);
            }
        });

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The request code is not checked, so a grant from any request starts the call; an empty
        // result array, which happens when the request is interrupted, leaves nothing to do.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + Staticvars.partnermobileno)));
        }
    }

    /**
     * Asks the server whether the current user may see this partner's contact, posting profileid
     * (the session user) and partnerid; type is "chat" or "call" and picks what opens on approval.
     * The reply's "success" code chooses the outcome: "1" shows the upgrade dialog, "2" records
     * the view and opens, "3" opens without recording, and any other value only dismisses the
     * progress overlay.
     */
    public void checkcontact(final String userid, final String type) {
        hud.show();
        StringRequest stringPostRequest = new StringRequest(Request.Method.POST, "https://app-backend.example/matri/android_webservice/getcontactinfo.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String stringResponse) {
                        try {
                            hud.dismiss();
                            JSONObject response = new JSONObject(stringResponse);
                            // The "premiuminfo" array is read before the code is checked, so a
                            // reply without it throws JSONException and is only logged, whatever
                            // its "success" value.
                            final JSONArray jsonArray = response.getJSONArray("premiuminfo");
                            final String success = response.getString("success");
                            if (success.equals("1")) {
                                JSONArray jsnarray = response.getJSONArray("premiuminfo");
                                if (jsnarray.length() > 0) {
                                    for (int i = 0; i < jsnarray.length(); i++) {
                                        // Each entry carries the package description, price and
                                        // profile count; one dialog is shown per entry, so an
                                        // array of two entries stacks two dialogs.
                                        String premiuminfo = jsnarray.getJSONObject(i).getString("packageinfo");
                                        String package1 = jsnarray.getJSONObject(i).getString("package");
                                        String profile = jsnarray.getJSONObject(i).getString("profiles");
                                        showdialog(premiuminfo, package1, profile);
                                    }

                                }
                            } else if (success.equals("2")) {
                                // Runs once per element of premiuminfo; with an empty array
                                // neither updateprofile nor the chat or call step runs, and with
                                // one element the view is recorded once and the screen opens once.
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    // Sent without waiting for its reply, so the conversation or
                                    // call starts whether or not the server records the view.
                                    updateprofile(userid);
                                    if (type.equals("chat")) {
                                        new Utils(PartnerProfileDetailActivity.this).Gotowof(PartnerProfileDetailActivity.this, ConversationActivity.class, R.anim.fadein, R.anim.fadeout);
                                    } else {
                                        Intent callIntent = new Intent(Intent.ACTION_CALL);
                                        callIntent.setData(Uri.parse("tel:" + Staticvars.partnermobileno));
                                        if (ActivityCompat.checkSelfPermission(PartnerProfileDetailActivity.this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                                            ActivityCompat.requestPermissions(PartnerProfileDetailActivity.this, new String[]{Manifest.permission.CALL_PHONE}, 1);
                                            // Returning here leaves onResponse entirely, including
                                            // any later loop passes; the call then waits for
                                            // onRequestPermissionsResult.
                                            return;
                                        }
                                        startActivity(callIntent);
                                    }


                                }
                            } else if (success.equals("3")) {
                                // Code "3" opens chat or call directly without calling
                                // updateprofile.
                                if (type.equals("chat")) {
                                    new Utils(PartnerProfileDetailActivity.this).Gotowof(PartnerProfileDetailActivity.this, ConversationActivity.class, R.anim.fadein, R.anim.fadeout);
                                } else {
                                    Intent callIntent = new Intent(Intent.ACTION_CALL);
                                    callIntent.setData(Uri.parse("tel:" + Staticvars.partnermobileno));
                                    if (ActivityCompat.checkSelfPermission(PartnerProfileDetailActivity.this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                                        ActivityCompat.requestPermissions(PartnerProfileDetailActivity.this, new String[]{Manifest.permission.CALL_PHONE}, 1);
                                        return;
                                    }
                                    startActivity(callIntent);
                                }
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Dismissed before the toast so a network failure does not leave the
                        // spinner covering the screen.
                        hud.dismiss();
                        Toast.makeText(PartnerProfileDetailActivity.this, "Could not connect", Toast.LENGTH_LONG).show();
                        Log.e("Volley", error.toString());
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() {
                // Volley encodes these as form fields in the POST body; the session user id is
                // read fresh on each request.
                Map<String, String> params = new HashMap<String, String>();
                params.put("profileid", new SessionManager(PartnerProfileDetailActivity.this).getuserid());
                params.put("partnerid", userid);
                return params;
            }
        };
        // A 30 second socket timeout with a retry count of 0, so a slow server gives exactly one
        // attempt before onErrorResponse fires.
        int MY_SOCKET_TIMEOUT_MS = 30000;
        RetryPolicy policy = new DefaultRetryPolicy(MY_SOCKET_TIMEOUT_MS,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        stringPostRequest.setRetryPolicy(policy);
        // Caching is off so every press asks the server again rather than reusing an earlier
        // reply.
        stringPostRequest.setShouldCache(false);
        MyApplication.getInstance().addToReqQueue(stringPostRequest);
    }

    /**
     * Builds the upgrade prompt from one premiuminfo entry: the price is shown with a currency
     * prefix and, on upgrade, the price and profile count are stored in Staticvars before the
     * payment screen opens.
     */
    public void showdialog(final String premiuminfo, final String package1, final String profile) {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dg_premiumdialog);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Touching outside does not close the dialog; only the close icon or the upgrade button
        // dismisses it.
        dialog.setCanceledOnTouchOutside(false);
        TextView tvpremiuminfo = (TextView) dialog.findViewById(R.id.tvpremiumdialogtext);
        String mainpackage = package1;
        // Currency follows the user's stored country: a price of "999" shows as "Rs 999" when
        // getlivein is "India" (any letter case) and "$999" otherwise.
        if (!new SessionManager(PartnerProfileDetailActivity.this).getlivein().equalsIgnoreCase("India")) {
            mainpackage = "$" + mainpackage;
        } else {
            mainpackage = "Rs " + mainpackage;
        }
        tvpremiuminfo.setText("To enjoy profile view and more features,subcribe to Golden membership, " + mainpackage + " Only.");
        TextView ivupgrade = (TextView) dialog.findViewById(R.id.ivupgrade);
        ImageView ivclose = (ImageView) dialog.findViewById(R.id.ivclose);
        ivupgrade.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // Price and profile count are written to shared static fields before navigating,
                // so they are set by the time the next screen is created.
                Staticvars.packecost = package1;
                Staticvars.profiles = profile;
                // Uses the same country test as the price prefix, so a user shown "Rs" goes to
                // PaymentActivity and a user shown "$" goes to PaypalPaymentActivity.
                if (new SessionManager(PartnerProfileDetailActivity.this).getlivein().equalsIgnoreCase("India")) {
                    new Utils(PartnerProfileDetailActivity.this).Gotowof(PartnerProfileDetailActivity.this, PaymentActivity.class, R.anim.fadein, R.anim.fadeout);
                } else {
                    new Utils(PartnerProfileDetailActivity.this).Gotowof(PartnerProfileDetailActivity.this, PaypalPaymentActivity.class, R.anim.fadein, R.anim.fadeout);
                }
            }
        });
        ivclose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Tells the server the current user has now seen this partner's contact, posting profileid and
     * contactseenid. It runs in the background with no progress overlay, and a parse failure is
     * only logged.
     */
    private void updateprofile(final String userid) {
        StringRequest stringPostRequest = new StringRequest(Request.Method.POST, "https://app-backend.example/matri/android_webservice/updateprofile.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String stringResponse) {
                        try {
                            JSONObject response = new JSONObject(stringResponse);
                            String success = response.getString("success");
                            success.equals("1");

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // No hud is shown by this request, so the error path only warns the user
                        // and logs.
                        Toast.makeText(PartnerProfileDetailActivity.this, "Could not connect", Toast.LENGTH_LONG).show();
                        Log.e("Volley", error.toString());
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("profileid", new SessionManager(PartnerProfileDetailActivity.this).getuserid());
                params.put("contactseenid", userid);
                return params;
            }
        };
        int MY_SOCKET_TIMEOUT_MS = 30000;
        RetryPolicy policy = new DefaultRetryPolicy(MY_SOCKET_TIMEOUT_MS,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        stringPostRequest.setRetryPolicy(policy);
        stringPostRequest.setShouldCache(false);
        MyApplication.getInstance().addToReqQueue(stringPostRequest);

    }

    /**
     * Adds receiverid to the current user's shortlist, posting the session user as senderid; a
     * "success" of "1" means it was saved and any other code is reported as already shortlisted.
     */
    public void shortlistuser(final String receiverid) {
        hud.show();
        StringRequest stringPostRequest = new StringRequest(Request.Method.POST, "https://app-backend.example/matri/android_webservice/shortlist.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String stringResponse) {
                        try {
                            hud.dismiss();
                            JSONObject response = new JSONObject(stringResponse);
                            String success = response.getString("success");
                            Log.i("Response Shortlist", response.toString());
                            // Only "1" counts as newly saved; every other code, including
                            // unexpected ones, produces the "Already Shortlisted" message.
                            if (success.equals("1")) {
                                Toast.makeText(PartnerProfileDetailActivity.this, "Save as Shortlist", Toast.LENGTH_LONG).show();
                            } else {
                                Toast.makeText(PartnerProfileDetailActivity.this, "Already Shortlisted", Toast.LENGTH_LONG).show();
                            }

                        } catch (JSONException e) {
                            // A malformed reply still clears the overlay so the screen stays
                            // usable.
                            hud.dismiss();
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        hud.dismiss();
                        Toast.makeText(PartnerProfileDetailActivity.this, "Could not connect", Toast.LENGTH_LONG).show();
                        Log.e("Volley", error.toString());
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("senderid", new SessionManager(PartnerProfileDetailActivity.this).getuserid());
                params.put("receiverid", receiverid);
                return params;
            }
        };
        int MY_SOCKET_TIMEOUT_MS = 30000;
        RetryPolicy policy = new DefaultRetryPolicy(MY_SOCKET_TIMEOUT_MS,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        stringPostRequest.setRetryPolicy(policy);
        stringPostRequest.setShouldCache(false);
        MyApplication.getInstance().addToReqQueue(stringPostRequest);

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Finishing after the default back handling makes sure this profile screen is removed from
        // the back stack rather than kept.
        finish();
    }

    /**
     * Copies the partner's fields from Staticvars into the views, appending units ("28" shows as
     * "28 yrs") and joining city and state with a comma.
     */
    private void setdata() {
        // The signature is the current time, so Glide's cache key differs on every load and the
        // image is fetched again instead of coming from cache; the same picture fills both the
        // large image and the round avatar.
        Glide.with(this)
                .load("https://app-backend.example/matri/android_webservice/userimage/" + Staticvars.partnerimagename)
                .signature(new StringSignature(String.valueOf(System.currentTimeMillis())))
                .into(ivimagelarge);
        Glide.with(this)
                .load("https://app-backend.example/matri/android_webservice/userimage/" + Staticvars.partnerimagename)
                .signature(new StringSignature(String.valueOf(System.currentTimeMillis())))
                .into(civimage);
        tvusername.setText(Staticvars.partnername);
        tvaboutyourself.setText(Staticvars.partneraboutmyself);
        // Units are appended to whatever the static field holds, so a null field shows as "null
        // yrs".
        tvage.setText(Staticvars.partnerage + " yrs");
        tvheight.setText(Staticvars.partnerheight + " ft");
        tvweight.setText(Staticvars.partnerweight + " kg");
        tvskincolor.setText(Staticvars.partnerskintone);
        tvmaritalstatus.setText(Staticvars.partnermaritalstatus);
        tvbodytype.setText(Staticvars.partnerbodytype);
        // City and state are joined with a bare comma, for example "Pune,Maharashtra".
        tvcitystate.setText(Staticvars.partnercity + "," + Staticvars.partnerstate);
        tvcountry.setText(Staticvars.partnerlivein);
        tveducationlevel.setText(Staticvars.partnereducationlevel);
        tveducationfield.setText(Staticvars.partnereducationfield);
        tvworkexperience.setText(Staticvars.partnerworkexperience);
        tvannualicome.setText(Staticvars.partnerannualincome);
        tvoccupation.setText(Staticvars.partneroccupation);
        tvpresentcompany.setText(Staticvars.partnerpresentcompany);
        tvsmoke.setText(Staticvars.partnersmoke);
        tvdrink.setText(Staticvars.partnerdrink);
        tvdiet.setText(Staticvars.partnerdiet);
        tvdisability.setText(Staticvars.partnerdisability);
        tvreligion.setText(Staticvars.partnerreligion);
        tvcommunity.setText(Staticvars.partnercommunity);
        tvmanglik.setText(Staticvars.partnermanglik);
    }

    /**
     * Looks up every view from activity_partner_profile_detail and builds the progress overlay; it
     * must run after setContentView and before setdata.
     */
    private void initialiseview() {
        ivtoolclose = (ImageView) findViewById(R.id.ivtoolclose);
        ivimagelarge = (ImageView) findViewById(R.id.ivimagelarge);
        civimage = (CircleImageView) findViewById(R.id.civimage);
        llcall = (LinearLayout) findViewById(R.id.llcall);
        llphotos = (LinearLayout) findViewById(R.id.llphotos);
        llshortlist = (LinearLayout) findViewById(R.id.llshortlist);
        llchat = (LinearLayout) findViewById(R.id.llchat);
        tvusername = (TextView) findViewById(R.id.tvusername);
        tvaboutyourself = (TextView) findViewById(R.id.tvaboutyourself);
        tvage = (TextView) findViewById(R.id.tvage);
        tvheight = (TextView) findViewById(R.id.tvheight);
        tvweight = (TextView) findViewById(R.id.tvweight);
        tvskincolor = (TextView) findViewById(R.id.tvskincolor);
        tvbodytype = (TextView) findViewById(R.id.tvbodytype);
        tvmaritalstatus = (TextView) findViewById(R.id.tvmaritalstatus);
        tvcitystate = (TextView) findViewById(R.id.tvcitystate);
        tvcountry = (TextView) findViewById(R.id.tvcountry);
        tveducationlevel = (TextView) findViewById(R.id.tveducationlevel);
        tveducationfield = (TextView) findViewById(R.id.tveducationfield);
        tvworkexperience = (TextView) findViewById(R.id.tvworkexperience);
        tvoccupation = (TextView) findViewById(R.id.tvoccupation);
        tvannualicome = (TextView) findViewById(R.id.tvannualicome);
        tvpresentcompany = (TextView) findViewById(R.id.tvpresentcompany);
        tvsmoke = (TextView) findViewById(R.id.tvsmoke);
        tvdrink = (TextView) findViewById(R.id.tvdrink);
        tvdiet = (TextView) findViewById(R.id.tvdiet);
        tvdisability = (TextView) findViewById(R.id.tvdisability);
        tvmanglik = (TextView) findViewById(R.id.tvmanglik);
        tvcommunity = (TextView) findViewById(R.id.tvcommunity);
        tvreligion = (TextView) findViewById(R.id.tvReligion);
        // The overlay is cancellable by the user, dims the screen by half and spins indefinitely
        // until a request dismisses it.
        hud = KProgressHUD.create(PartnerProfileDetailActivity.this)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel("Please wait..")
                .setCancellable(true)
                .setAnimationSpeed(1)
                .setDimAmount(0.5f);
    }
    @Override
    protected void attachBaseContext(Context newBase)
    {
        // Wrapping the base context lets Calligraphy apply its font settings to views inflated by
        // this activity.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

}
