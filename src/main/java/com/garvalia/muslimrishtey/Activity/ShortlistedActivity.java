/*
 * Shows the signed-in user's shortlisted profiles in a list and lets them open a profile, send
 * interest or start a chat. On creation the activity binds its views and progress dialog, then
 * POSTs the session user id to the shortlist service; each returned JSON object becomes a
 * UserProfiles entry, and the adapter renders those rows. Row taps either copy the profile into
 * the shared Staticvars fields before opening the detail screen, call sendinterest, or go through
 * checkcontact, which may show the premium dialog or call updateprofile. Every request goes
 * through the shared MyApplication queue with a 30 second timeout and no retries, and shares the
 * one progress dialog.
 */
package com.garvalia.muslimrishtey.Activity;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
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
import com.bumptech.glide.Glide;
import com.bumptech.glide.signature.StringSignature;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.garvalia.muslimrishtey.Classes.MyApplication;
import com.garvalia.muslimrishtey.Classes.SessionManager;
import com.garvalia.muslimrishtey.Classes.Staticvars;
import com.garvalia.muslimrishtey.Classes.UserProfiles;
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

public class ShortlistedActivity extends AppCompatActivity {
    /**
     * Filled only by the shortlist response and read by AppAdapter; it stays empty until that
     * response arrives.
     */
    private List<UserProfiles> userprofile;
    private AppAdapter mAdapter;
    ListView listpartnerprofile;
    /**
     * One progress dialog shared by the list, interest and contact requests; each shows it before
     * sending and hides it in its listeners.
     */
    KProgressHUD hud;
    ImageView ivtoolclose;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // bindiview must run before getshortlistedprofile, because the request shows hud and its
        // response appends to userprofile, both of which bindiview creates.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shortlisted);
        bindiview();
        getshortlistedprofile();
        ivtoolclose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // finish runs after the normal back handling, so the close icon and the back key both end
        // the activity the same way.
        super.onBackPressed();
        finish();
    }

    /**
     * Sends the session user id as "profileid" and builds one UserProfiles per element of the
     * "userprofiles" array. The list is bound only when at least one profile arrives.
     */
    private void getshortlistedprofile() {
        hud.show();

        StringRequest stringPostRequest =
                new StringRequest(Request.Method.POST, "https://matrimony.example/matri/android_webservice/getshortlistprofiles.php", new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        try {
                            // Dismissed before parsing, so the dialog is hidden even when parsing
                            // throws.
                            hud.dismiss();
                            JSONObject jObj = new JSONObject(response);
                            JSONArray profilearray = jObj.getJSONArray("userprofiles");

                            // If the array is empty, no adapter is set and a toast is shown
                            // instead.
                            if (profilearray.length() > 0) {
                                for (int i = 0; i < profilearray.length(); i++) {
                                    // getString throws JSONException when a key is missing. One
                                    // missing field stops the loop, skips setting the adapter and
                                    // shows the error toast, while profiles added before it remain
                                    // in userprofile.
                                    String userid = profilearray.getJSONObject(i).getString("userid");
                                    String profilecreatefor = profilearray.getJSONObject(i).getString("profilecreatefor");
                                    String name = profilearray.getJSONObject(i).getString("name");
                                    String emailid = profilearray.getJSONObject(i).getString("emailid");
                                    String mobileno = profilearray.getJSONObject(i).getString("mobileno");
                                    String gender = profilearray.getJSONObject(i).getString("gender");
                                    String age = profilearray.getJSONObject(i).getString("age");
                                    String imagename = profilearray.getJSONObject(i).getString("imagename");
                                    String maritalstatus = profilearray.getJSONObject(i).getString("maritalstatus");
                                    String livein = profilearray.getJSONObject(i).getString("livein");
                                    String city = profilearray.getJSONObject(i).getString("city");
                                    String state = profilearray.getJSONObject(i).getString("state");
                                    String caste = profilearray.getJSONObject(i).getString("caste");
                                    String educationlevel = profilearray.getJSONObject(i).getString("educationlevel");
                                    String educationfield = profilearray.getJSONObject(i).getString("educationfield");
                                    String workexperience = profilearray.getJSONObject(i).getString("workexperience");
                                    String annualincome = profilearray.getJSONObject(i).getString("annualincome");
                                    String presentcompany = profilearray.getJSONObject(i).getString("presentcompany");
                                    String profile = profilearray.getJSONObject(i).getString("profile");
                                    String height = profilearray.getJSONObject(i).getString("height");
                                    String weight = profilearray.getJSONObject(i).getString("weight");
                                    String bodytype = profilearray.getJSONObject(i).getString("bodytype");
                                    String skintone = profilearray.getJSONObject(i).getString("skintone");
                                    String smoke = profilearray.getJSONObject(i).getString("smoke");
                                    String drink = profilearray.getJSONObject(i).getString("drink");
                                    String diet = profilearray.getJSONObject(i).getString("diet");
                                    String aboutmyself = profilearray.getJSONObject(i).getString("aboutmyself");
                                    String disability = profilearray.getJSONObject(i).getString("disability");
                                    String firebasetoken = profilearray.getJSONObject(i).getString("firebasetoken");
                                    String contactseen = profilearray.getJSONObject(i).getString("contactseen");
                                    String occpation = profilearray.getJSONObject(i).getString("occupation");
                                    String community = profilearray.getJSONObject(i).getString("community");
                                    String religion = profilearray.getJSONObject(i).getString("religion");
                                    String manglik = profilearray.getJSONObject(i).getString("manglik");
                                    // The constructor takes occupation, manglik, community and
                                    // religion in that order, which differs from the order they
                                    // are read above.
                                    userprofile.add(new UserProfiles(userid, profilecreatefor, name, emailid, mobileno, gender, age, imagename, maritalstatus, livein, city
                                            , state, caste, educationlevel, educationfield, workexperience, annualincome, presentcompany, profile, height,
                                            weight, bodytype, skintone, smoke, drink, diet, aboutmyself, disability, firebasetoken, contactseen, occpation, manglik, community, religion));
                                }
                                // A new adapter is created only after the loop, so the list view
                                // sees the whole parsed set in one pass.
                                mAdapter = new AppAdapter();
                                listpartnerprofile.setAdapter(mAdapter);
                            } else {
                                Toast.makeText(ShortlistedActivity.this, "No Contacts Available", Toast.LENGTH_LONG).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(ShortlistedActivity.this, "Something went wrong, please try again", Toast.LENGTH_LONG).show();
                        }
                    }

                }, new com.android.volley.Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Network errors, timeouts and HTTP errors end up here, so the progress
                        // dialog is hidden on these paths as well.
                        hud.dismiss();
                        Toast.makeText(ShortlistedActivity.this, "Could not connect", Toast.LENGTH_LONG).show();
                        Log.e("Volley", error.toString());
                    }


                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                // Volley calls getParams when it builds the POST body, so the user id is read from
                // the session at send time.
                params.put("profileid", new SessionManager(ShortlistedActivity.this).getuserid());
                return params;
            }
        };
        // Initial timeout of 30000 ms with a maximum of 0 retries, so each POST is sent at most
        // once.
        RetryPolicy policy = new DefaultRetryPolicy(30000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        stringPostRequest.setRetryPolicy(policy);
        // Disables Volley's response cache, so every call reaches the server.
        stringPostRequest.setShouldCache(false);
        MyApplication.getInstance().addToReqQueue(stringPostRequest);
    }

    /**
     * Looks up the close icon and list view, creates the empty profile list, and builds the
     * progress dialog without showing it.
     */
    private void bindiview() {
        ivtoolclose = findViewById(R.id.ivtoolclose);
        listpartnerprofile = findViewById(R.id.listpartnerprofile);
        userprofile = new ArrayList<>();

        // Because the dialog is cancellable, the user can dismiss it while a request keeps
        // running, and the listeners then dismiss it again.
        hud = KProgressHUD.create(this)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel("Please wait..")
                .setCancellable(true)
                .setAnimationSpeed(1)
                .setDimAmount(0.5f);
    }

    /**
     * Posts the session user as "senderid", together with the chosen profile's id and token. The
     * server's "success" field decides which toast appears.
     */
    public void sendinterest(final String receiverid, final String firebasetoken) {
        hud.show();
        StringRequest stringPostRequest = new StringRequest(Request.Method.POST, "https://matrimony.example/matri/android_webservice/sendrequest.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    hud.dismiss();
                    JSONObject jObj = new JSONObject(response);
                    String resultCode = jObj.getString("success");
                    Log.i("Response Shortlist", jObj.toString());
                    // Only the string "1" counts as sent. Any other value, including other numeric
                    // codes, shows the "already sent" message.
                    if (resultCode.equals("1")) {
                        Toast.makeText(ShortlistedActivity.this, "Interest send successfully", Toast.LENGTH_LONG).show();

                    } else {
                        Toast.makeText(ShortlistedActivity.this, "Interest already sent.", Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    // A JSON failure dismisses the dialog again, which is harmless because dismiss
                    // ran first in the try block, and it shows no toast.
                    hud.dismiss();
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                hud.dismiss();
                Toast.makeText(ShortlistedActivity.this, "Could not connect", Toast.LENGTH_LONG).show();
                Log.e("Volley", error.toString());
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                // The sender id comes from the session, not from the row, so the row supplies only
                // the receiver.
                params.put("senderid", new SessionManager(ShortlistedActivity.this).getuserid());
                params.put("receiverid", receiverid);
                params.put("firebasetoken", firebasetoken);
                return params;
            }
        };
        RetryPolicy policy = new DefaultRetryPolicy(30000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        stringPostRequest.setRetryPolicy(policy);
        stringPostRequest.setShouldCache(false);
        MyApplication.getInstance().addToReqQueue(stringPostRequest);
    }

    /**
     * Asks the contact service whether the session user may contact the given partner, and acts on
     * the "success" code it returns. Any code other than "1", "2" or "3" only hides the progress
     * dialog.
     */
    public void checkcontact(final String userid) {
        hud.show();
        StringRequest stringPostRequest = new StringRequest(Request.Method.POST, "https://matrimony.example/matri/android_webservice/getcontactinfo.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    hud.dismiss();
                    JSONObject jObj = new JSONObject(response);
                    String resultCode = jObj.getString("success");

                    // Code "1" shows one premium dialog for each element of "premiuminfo"; an
                    // empty array shows none.
                    if (resultCode.equals("1")) {
                        JSONArray premiuminfo = jObj.getJSONArray("premiuminfo");
                        for (int i = 0; i < premiuminfo.length(); i++) {

                            String packageinfo = premiuminfo.getJSONObject(i).getString("packageinfo");
                            String pakcage = premiuminfo.getJSONObject(i).getString("package");
                            String profiles = premiuminfo.getJSONObject(i).getString("profiles");
                            showdialog(packageinfo, pakcage, profiles);
                        }
                    } else if (resultCode.equals("2")) {
                        // Code "2" calls updateprofile and then opens the conversation once for
                        // each element of "premiuminfo". With a single element, the partner is
                        // recorded once and one screen opens; with an empty array, neither
                        // happens.
                        JSONArray premiuminfo = jObj.getJSONArray("premiuminfo");
                        for (int i = 0; i < premiuminfo.length(); i++) {
                            updateprofile(userid);
                            new Utils(ShortlistedActivity.this).Gotowof(ShortlistedActivity.this, ConversationActivity.class, R.anim.fadein, R.anim.fadeout);
                        }
                    } else if (resultCode.equals("3")) {
                        new Utils(ShortlistedActivity.this).Gotowof(ShortlistedActivity.this, ConversationActivity.class, R.anim.fadein, R.anim.fadeout);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(ShortlistedActivity.this, "Something went wrong, please try again", Toast.LENGTH_LONG).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                hud.dismiss();
                Toast.makeText(ShortlistedActivity.this, "Could not connect", Toast.LENGTH_LONG).show();
                Log.e("Volley", error.toString());
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                // The server receives both ids; the partner id is the row's user id, as captured
                // when the chat icon was tapped.
                params.put("profileid", new SessionManager(ShortlistedActivity.this).getuserid());
                params.put("partnerid", userid);
                return params;
            }
        };
        RetryPolicy policy = new DefaultRetryPolicy(30000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        stringPostRequest.setRetryPolicy(policy);
        stringPostRequest.setShouldCache(false);
        MyApplication.getInstance().addToReqQueue(stringPostRequest);
    }

    /**
     * Builds an untitled, transparent-background premium dialog whose price text depends on the
     * session's "livein" value. Upgrading stores the package values in Staticvars before opening a
     * payment screen.
     */
    public void showdialog(String packageinfo, final String package1, final String profiles) {
        final Dialog dialog = new Dialog(ShortlistedActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        dialog.setContentView(R.layout.dg_premiumdialog);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Touching outside does not close it; only the close icon or the upgrade action dismisses
        // it.
        dialog.setCanceledOnTouchOutside(false);
        TextView tvpremiuminfo = dialog.findViewById(R.id.tvpremiumdialogtext);
        String tempprice = package1;
        // Any livein value other than "India" (compared without case) gets a dollar prefix. For
        // example, package "50" shows "$50" for livein "canada" and "Rs 50" for "INDIA".
        if (!new SessionManager(ShortlistedActivity.this).getlivein().equalsIgnoreCase("India")) {
            tempprice = "$" + tempprice;
        } else {
            tempprice = "Rs " + tempprice;
        }
        tvpremiuminfo.setText("To enjoy profile view and more features,subcribe to Golden membership, " + tempprice + " Only.");

        TextView ivupgrade = dialog.findViewById(R.id.ivupgrade);
        ImageView ivclose = dialog.findViewById(R.id.ivclose);
        ivupgrade.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The payment screens read the cost and profile count from these static fields, so
                // they must be set before the navigation below.
                Staticvars.packecost = package1;
                Staticvars.profiles = profiles;
                // Uses the same India test as the price text, so the currency shown matches the
                // screen that opens: PaymentActivity for India, PaypalPaymentActivity otherwise.
                new Utils(ShortlistedActivity.this).Gotowof(ShortlistedActivity.this, new SessionManager(ShortlistedActivity.this).getlivein().equalsIgnoreCase("India") ? PaymentActivity.class : PaypalPaymentActivity.class, R.anim.fadein, R.anim.fadeout);

            }
        });
        ivclose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();

    }

    /**
     * Posts the session user and the partner id as "contactseenid". It does not use the progress
     * dialog, because checkcontact has already dismissed it.
     */
    private void updateprofile(final String ID) {
        StringRequest stringPostRequest = new StringRequest(Request.Method.POST, "https://matrimony.example/matri/android_webservice/updateprofile.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jObj = new JSONObject(response);
                    // The "success" value is read but not used. Only a parse failure is logged,
                    // and network errors show a toast.
                    jObj.getString("success");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(ShortlistedActivity.this, "Could not connect", Toast.LENGTH_LONG).show();
                Log.e("Volley", error.toString());
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("profileid", new SessionManager(ShortlistedActivity.this).getuserid());
                params.put("contactseenid", ID);
                return params;
            }
        };

        RetryPolicy policy = new DefaultRetryPolicy(30000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        stringPostRequest.setRetryPolicy(policy);
        stringPostRequest.setShouldCache(false);
        MyApplication.getInstance().addToReqQueue(stringPostRequest);
    }


    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with Calligraphy so that its custom fonts apply to this
        // activity's views.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    /**
     * Serves rows straight from userprofile. A row's position is also its id, and an item is only
     * ever the current element at that position.
     */
    class AppAdapter extends BaseAdapter {

        public int getCount() {
            return userprofile.size();
        }

        public UserProfiles getItem(int position) {
            return userprofile.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {


            // A fresh row is inflated only when the list has none to recycle. The ViewHolder
            // constructor stores itself as the view's tag, which is how the getTag below finds it.
            if (convertView == null) {
                convertView = View.inflate(ShortlistedActivity.this, R.layout.list_profiles_layout, null);
                new ViewHolder(convertView);

            }
            // Recycled rows keep their holder, so the view lookups happen only once per inflated
            // row.
            ViewHolder holder = (ViewHolder) convertView.getTag();
            final UserProfiles item = getItem(position);

            holder.tvuserid.setText("SM" + item.getUserid());
            holder.tvusername.setText("" + item.getName());
            // Joins the raw strings, so age "27" and height "5.6" show as "27 yrs / 5.6 ft".
            holder.tvagenheight.setText(item.getAge() + " yrs / " + item.getHeight() + " ft");
            holder.tvcaste.setText("" + item.getCaste());
            holder.tvcitystate.setText(item.getCity() + "," + item.getState());
            holder.tveducation.setText(item.getEducationlevel() + " " + item.getEducationfield());

            // The signature is part of Glide's cache key. Because it uses the current time, each
            // bind produces a new key, and the image is fetched again instead of coming from
            // cache.
            Glide.with(ShortlistedActivity.this)
                    .load("https://matrimony.example/matri/android_webservice/userimage/" + item.getImagename())
                    .signature(new StringSignature(String.valueOf(System.currentTimeMillis())))
                    .into(holder.ivuserimage);


            // Listeners are set again on every bind, so a recycled row always acts on the item at
            // its current position.
            holder.llprofile.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The detail screen takes its data from these static fields, so all of them
                    // are overwritten from this item before navigation. Values from an earlier tap
                    // do not linger.
                    Staticvars.partnerid = item.getUserid();
                    Staticvars.partnerprofilecreatefor = item.getProfilecreatefor();
                    Staticvars.partnername = item.getName();
                    Staticvars.partneremailid = item.getEmailid();
                    Staticvars.partnermobileno = item.getMobileno();
                    Staticvars.partnergender = item.getGender();
                    Staticvars.partnerage = item.getAge();
                    Staticvars.partnerimagename = item.getImagename();
                    Staticvars.partnermaritalstatus = item.getMaritalstatus();
                    Staticvars.partnerlivein = item.getLivein();
                    Staticvars.partnercity = item.getCity();
                    Staticvars.partnerstate = item.getState();
                    Staticvars.partnercaste = item.getCaste();
                    Staticvars.partnereducationlevel = item.getEducationlevel();
                    Staticvars.partnereducationfield = item.getEducationfield();
                    Staticvars.partnerworkexperience = item.getWorkexperience();
                    Staticvars.partnerannualincome = item.getAnnualincome();
                    Staticvars.partnerpresentcompany = item.getPresentcompany();
                    Staticvars.partnerprofile = item.getProfile();
                    Staticvars.partnerheight = item.getHeight();
                    Staticvars.partneroccupation = item.getOccupation();
                    Staticvars.partnerweight = item.getWeight();
                    Staticvars.partnerskintone = item.getSkintone();
                    Staticvars.partnerbodytype = item.getBodytype();
                    Staticvars.partnersmoke = item.getSmoke();
                    Staticvars.partnerdrink = item.getDrink();
                    Staticvars.partnerdiet = item.getDiet();
                    Staticvars.partneraboutmyself = item.getAboutmyself();
                    Staticvars.partnerdisability = item.getDisability();
                    Staticvars.partnerfirebasetoken = item.getFirebasetoken();
                    Staticvars.contactseen = item.getContactseen();
                    Staticvars.partnermanglik = item.getManglik();
                    Staticvars.partnercommunity = item.getCommunity();
                    Staticvars.partnerreligion = item.getReligion();
                    new Utils(ShortlistedActivity.this).Gotowof(ShortlistedActivity.this, PartnerProfileDetailActivity.class, R.anim.fadein, R.anim.fadeout);

                }
            });


            // Hidden on every row of this list.
            holder.ivshortlist.setVisibility(View.GONE);

            holder.btnsendinterest.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Uses the id and token captured from this row's item when the row was bound.
                    sendinterest(item.getUserid(), item.getFirebasetoken());
                }
            });

            holder.ivchat.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The partner id and name are saved to the session before the branch, so both
                    // the direct path and the checkcontact path open the conversation with this
                    // partner.
                    new SessionManager(ShortlistedActivity.this).setpartnerid(item.getUserid());
                    new SessionManager(ShortlistedActivity.this).setpartnername(item.getName());
                    // Only the exact string "0" triggers the server check. Any other value,
                    // including empty, goes straight to the conversation.
                    if (item.getContactseen().equals("0")) {
                        checkcontact(item.getUserid());
                    } else {
                        new Utils(ShortlistedActivity.this).Gotowof(ShortlistedActivity.this, ConversationActivity.class, R.anim.fadein, R.anim.fadeout);
                    }
                }
            });


            return convertView;
        }

        class ViewHolder {
            ImageView ivchat;
            ImageView ivshortlist;
            TextView tvuserid;
            TextView tvusername;
            TextView tvagenheight;
            TextView tvcaste;
            TextView tvcitystate;
            TextView tveducation;
            Button btnsendinterest;
            ImageView ivuserimage;
            LinearLayout llprofile;

            /**
             * Looks up every row widget once and attaches itself to the view as its tag. Adding a
             * widget means adding its lookup here before setTag.
             */
            public ViewHolder(View view) {
                llprofile = view.findViewById(R.id.llprofile);
                ivuserimage = view.findViewById(R.id.ivuserimage);
                ivchat = view.findViewById(R.id.ivchat);
                ivshortlist = view.findViewById(R.id.ivshortlist);
                tvuserid = view.findViewById(R.id.tvuserid);
                tvusername = view.findViewById(R.id.tvusername);
                tvagenheight = view.findViewById(R.id.tvagenheight);
                tvcaste = view.findViewById(R.id.tvcaste);
                tvcitystate = view.findViewById(R.id.tvcitystate);
                tveducation = view.findViewById(R.id.tveducation);
                btnsendinterest = view.findViewById(R.id.btnsendinterest);
                view.setTag(this);
            }
        }

    }

}
