/*
 * Shows the signed-in user's notifications as a list, one row per profile the server returns, and
 * opens that profile's detail screen when a row is tapped. onCreate calls bindiview to bind views
 * and build the progress HUD, then getnotifications posts the session user id with Volley. Its
 * response listener turns each JSON entry into a UserProfiles object in the userprofile list, and
 * only after that attaches AppAdapter to the ListView. AppAdapter reads that same list, and a row
 * tap copies the chosen profile into the static Staticvars fields before navigating.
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

public class NotificationActivity extends AppCompatActivity {

    /**
     * Stays null until a non-empty response has been fully parsed; it is then created once and
     * attached to the list view.
     */
    private AppAdapter mAdapter;
    /**
     * Holds every parsed profile. bindiview creates it empty, the response listener appends to it,
     * and AppAdapter reads it by position. It is null before bindiview runs.
     */
    private List<UserProfiles> userprofile;
    KProgressHUD hud;
    ImageView ivtoolclose;
    ListView listpartnerprofile;
    /**
     * Both the system back key and the toolbar close icon come through here, so both end the
     * activity.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification);
        // Must run before getnotifications, because the request shows hud at once and its response
        // writes into userprofile and listpartnerprofile.
        bindiview();
        getnotifications();
        ivtoolclose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    /**
     * Sends one POST carrying the session user's id and fills the list from the "userprofiles"
     * array in the reply. Empty, malformed and failed replies each end in a toast instead of a
     * list.
     */
    private void getnotifications()
    {
        hud.show();
        StringRequest stringPostRequest = new StringRequest(Request.Method.POST, "https://app.example/matri/android_webservice/getnotifications.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String stringResponse) {
                try {
                    // Dismissed before parsing, so the HUD also goes away when parsing throws.
                    hud.dismiss();
                    JSONObject response = new JSONObject(stringResponse);
                    // A reply without this key throws JSONException, which the catch below turns
                    // into a generic toast.
                    JSONArray jsonArray = response.getJSONArray("userprofiles");

                    // With an empty array no adapter is attached, so the list stays blank and only
                    // the toast is shown.
                    if (jsonArray.length() > 0) {

                        for (int i = 0; i < jsonArray.length(); i++) {

                            // Every key is read with getString, which throws if the key is absent.
                            // One incomplete entry aborts the loop. Entries before it stay in
                            // userprofile, but no adapter is attached to show them.
                            String userid = jsonArray.getJSONObject(i).getString("userid");
                            String profilecreatefor = jsonArray.getJSONObject(i).getString("profilecreatefor");
                            String name = jsonArray.getJSONObject(i).getString("name");
                            String emailid = jsonArray.getJSONObject(i).getString("emailid");
                            String mobileno = jsonArray.getJSONObject(i).getString("mobileno");
                            String gender = jsonArray.getJSONObject(i).getString("gender");
                            String age = jsonArray.getJSONObject(i).getString("age");
                            String imagename = jsonArray.getJSONObject(i).getString("imagename");
                            String maritalstatus = jsonArray.getJSONObject(i).getString("maritalstatus");
                            String livein = jsonArray.getJSONObject(i).getString("livein");
                            String city = jsonArray.getJSONObject(i).getString("city");
                            String state = jsonArray.getJSONObject(i).getString("state");
                            String caste = jsonArray.getJSONObject(i).getString("caste");
                            String educationlevel = jsonArray.getJSONObject(i).getString("educationlevel");
                            String educationfield = jsonArray.getJSONObject(i).getString("educationfield");
                            String workexperience = jsonArray.getJSONObject(i).getString("workexperience");
                            String annualincome = jsonArray.getJSONObject(i).getString("annualincome");
                            String presentcompany = jsonArray.getJSONObject(i).getString("presentcompany");
                            String profile = jsonArray.getJSONObject(i).getString("profile");
                            String height = jsonArray.getJSONObject(i).getString("height");
                            String weight = jsonArray.getJSONObject(i).getString("weight");
                            String bodytype = jsonArray.getJSONObject(i).getString("bodytype");
                            String skintone = jsonArray.getJSONObject(i).getString("skintone");
                            String smoke = jsonArray.getJSONObject(i).getString("smoke");
                            String drink = jsonArray.getJSONObject(i).getString("drink");
                            String diet = jsonArray.getJSONObject(i).getString("diet");
                            String aboutmyself = jsonArray.getJSONObject(i).getString("aboutmyself");
                            String disability = jsonArray.getJSONObject(i).getString("disability");
                            String firebasetoken = jsonArray.getJSONObject(i).getString("firebasetoken");
                            String contactseen = jsonArray.getJSONObject(i).getString("contactseen");
                            String occupation = jsonArray.getJSONObject(i).getString("occupation");
                            String notification = jsonArray.getJSONObject(i).getString("notification");
                            String community = jsonArray.getJSONObject(i).getString("community");
                            String religion = jsonArray.getJSONObject(i).getString("religion");
                            String manglik = jsonArray.getJSONObject(i).getString("manglik");


                            // All arguments are Strings passed by position, so their order must
                            // match the UserProfiles constructor exactly. A swapped pair would
                            // still compile and would silently put values in the wrong fields.
                            userprofile.add(new UserProfiles(userid,
                                    profilecreatefor,
                                    name,
                                    emailid,
                                    mobileno,
                                    gender,
                                    age,
                                    imagename,
                                    maritalstatus,
                                    livein,
                                    city,
                                    state,
                                    caste,
                                    educationlevel,
                                    educationfield,
                                    workexperience,
                                    annualincome,
                                    presentcompany,
                                    profile,
                                    height,
                                    weight,
                                    bodytype,
                                    skintone,
                                    smoke,
                                    drink,
                                    diet,
                                    aboutmyself,
                                    disability,
                                    firebasetoken,
                                    contactseen,
                                    occupation,
                                    notification,
                                    manglik,
                                    community,
                                    religion
                                    ));
                        }

                        // Created only after the loop, so the adapter first sees the complete
                        // list; getCount reads userprofile.size() directly.
                        mAdapter = new AppAdapter();
                        listpartnerprofile.setAdapter(mAdapter);

                    }
                    else
                    {
                        Toast.makeText(NotificationActivity.this,"No Notifications Available",Toast.LENGTH_LONG).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(NotificationActivity.this, "Something went wrong, please try again", Toast.LENGTH_LONG).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                // Network and server errors show the same message as an empty list. The error
                // detail goes only to the log.
                hud.dismiss();
                Toast.makeText(NotificationActivity.this,"No Notifications Available",Toast.LENGTH_LONG).show();
                Log.e("Volley", error.toString());
            }
        }) {

            @Override
            protected Map<String, String> getParams() {

                Map<String, String> params = new HashMap<>();
                // Volley calls getParams when it builds the request body, so the user id is read
                // from the session at send time, not when the request object is created.
                SessionManager sessionManager = new SessionManager(NotificationActivity.this);
                params.put("profileid", sessionManager.getuserid());

                return params;
            }
        };

        // A 30000 ms timeout with 0 retries means exactly one attempt; the backoff multiplier has
        // no effect when there are no retries.
        RetryPolicy policy = new DefaultRetryPolicy(30000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        stringPostRequest.setRetryPolicy(policy);
        // Caching is off, so every opening of the screen fetches a fresh list.
        stringPostRequest.setShouldCache(false);
        MyApplication.getInstance().addToReqQueue(stringPostRequest);
    }

    private void bindiview()
    {
        ivtoolclose = (ImageView)findViewById(R.id.ivtoolclose);
        listpartnerprofile = (ListView)findViewById(R.id.listpartnerprofile);
        userprofile = new ArrayList<>();
        // Because the HUD is cancellable, the user can hide it with back. That only hides the
        // dialog; the request and its listener still run.
        hud = KProgressHUD.create(this)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel("Please wait..")
                .setCancellable(true)
                .setAnimationSpeed(1)
                .setDimAmount(0.5f);
    }


    /**
     * Adapter over userprofile. Each row shows one notification text and opens the matching
     * profile when tapped.
     */
    class AppAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return userprofile.size();
        }

        @Override
        public UserProfiles getItem(int position) {
            return userprofile.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The list position doubles as the item id, so ids are not stable across changes to
            // the list.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A row is inflated only when there is no recycled view. The ViewHolder constructor
            // stores itself as the view's tag, so the getTag call below works for both new and
            // recycled rows.
            if (convertView == null) {
                convertView = View.inflate(NotificationActivity.this, R.layout.list_notifications, null);
                holder = new ViewHolder(convertView);
            }

            holder = (ViewHolder) convertView.getTag();
            final UserProfiles item = getItem(position);

            // The row displays only the notification text; the other profile fields are used only
            // when the row is tapped.
            holder.tvnotifications.setText(item.getNotification());

            // The listener is set again on every bind, so a recycled row always opens the item at
            // its current position.
            holder.llprofile.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // No intent extras are set here. The profile reaches the next screen only
                    // through these static fields, so all of them must be filled before Gotowof is
                    // called.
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
                    Staticvars.partneroccupation = item.getOccupation();
                    Staticvars.partnerannualincome = item.getAnnualincome();
                    Staticvars.partnerpresentcompany = item.getPresentcompany();
                    Staticvars.partnerprofile = item.getProfile();
                    Staticvars.partnerheight = item.getHeight();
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

                    // Opens the partner detail screen with fade-in and fade-out animations.
                    new Utils(NotificationActivity.this).Gotowof(NotificationActivity.this, PartnerProfileDetailActivity.class,R.anim.fadein,R.anim.fadeout);
                }
            });

            return convertView;
        }

        /**
         * Caches the row's text view and clickable layout so recycled rows skip the findViewById
         * lookups.
         */
        class ViewHolder {
            TextView tvnotifications;
            LinearLayout llprofile;
            public ViewHolder(View view) {

                tvnotifications = (TextView)view.findViewById(R.id.tvnotifications);
                llprofile = (LinearLayout)view.findViewById(R.id.llprofile);
                view.setTag(this);
            }
        }
    }

    /**
     * Wraps the base context with Calligraphy so its font settings apply to views inflated by this
     * activity.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }
}
