/*
 * Shows a list of partner profiles fetched from the server, either by the filter values held in
 * RegStaticVar or by a single partner search id, and lets the user act on each row. onCreate binds
 * the views and creates the progress HUD and the backing list, then picks one of two fetch
 * methods. Each fetch parses the JSON "userprofiles" array into UserProfiles objects and attaches
 * a new AppAdapter over the shared list. Row taps call back into the activity to open a profile,
 * shortlist, send interest or start a chat; a chat may first ask the server whether the contact
 * can be seen and show a premium upgrade dialog. All requests are Volley form POSTs with a
 * 30-second timeout, no retries and no cache, and all but updateprofile show and dismiss the one
 * shared HUD.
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
import com.kaopiz.kprogresshud.KProgressHUD;
import com.garvalia.muslimrishtey.Classes.MyApplication;
import com.garvalia.muslimrishtey.Classes.RegStaticVar;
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

/**
 * Screen listing matched profiles; the inner AppAdapter reads the activity's userprofile list and
 * calls its request methods directly, so the adapter cannot outlive this activity.
 */
public class FilteredProfilesActivity extends AppCompatActivity {

    /**
     * One spinner shared by every request that shows progress; whichever response arrives first
     * hides it, even if another request is still running.
     */
    KProgressHUD hud;

    ImageView ivtoolclose;
    ListView listpartnerprofile;

    /**
     * Backing list for AppAdapter, created in bindiview and appended to by whichever fetch runs.
     */
    private List<UserProfiles> userprofile;
    /**
     * Replaced with a new adapter each time a fetch returns a non-empty array.
     */
    private AppAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filtered_profiles);

        bindiview();

        // An empty PartnerSearchId means the user came from the filter screen, so the filter fetch
        // runs; any other value searches by that id instead. A null value here would throw before
        // either branch.
        if(RegStaticVar.PartnerSearchId.equals("")) {
            getfileredprofile();
        }
        else {
            getprofilebyid();
        }

        // The toolbar close icon behaves exactly like the system back button.
        ivtoolclose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    /**
     * Fetches profiles that match RegStaticVar.PartnerSearchId for the logged-in user and fills
     * the list, or shows a toast when the array is empty.
     */
    private void getprofilebyid() {
        hud.show();
        // The listener runs on the main thread once Volley delivers the body, so views and toasts
        // can be touched directly inside it.
        StringRequest stringPostRequest = new StringRequest(Request.Method.POST, "https://api.example/matri/android_webservice/getsearchbyidprofile.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String stringResponse) {
                try {
                    // The HUD is dismissed before parsing so it also disappears when the JSON
                    // turns out to be malformed.
                    hud.dismiss();
                    JSONObject response = new JSONObject(stringResponse);
                    // getJSONArray throws JSONException if the key is missing or not an array,
                    // which lands in the catch and shows the retry toast.
                    final JSONArray jsonArray = response.getJSONArray("userprofiles");
                    // Zero entries leave the list untouched and only show a toast, so no adapter
                    // is set.
                    if(jsonArray.length()>0) {
                        // Every field is read with getString, so a missing key in any entry throws
                        // and aborts the rest of the loop; entries already added stay in
                        // userprofile but no adapter is attached.
                        for(int i=0 ; i<jsonArray.length(); i++) {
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
                            String community = jsonArray.getJSONObject(i).getString("community");
                            String religion = jsonArray.getJSONObject(i).getString("religion");
                            String manglik = jsonArray.getJSONObject(i).getString("manglik");


                            // Arguments follow the UserProfiles constructor order, which ends with
                            // occupation, manglik, community, religion, not the order the fields
                            // were read above; a reorder here would silently swap values.
                            userprofile.add(new UserProfiles(userid, profilecreatefor, name, emailid, mobileno, gender, age,
                                        imagename, maritalstatus, livein, city, state, caste, educationlevel, educationfield, workexperience,
                                        annualincome, presentcompany, profile, height, weight, bodytype, skintone, smoke, drink, diet, aboutmyself, disability, firebasetoken, contactseen, occupation, manglik, community, religion));
                        }

                        // A new adapter is set after the whole array is parsed, so the list
                        // appears in one step rather than row by row.
                        mAdapter = new AppAdapter();
                        listpartnerprofile.setAdapter(mAdapter);
                    }else {
                        Toast.makeText(FilteredProfilesActivity.this, "Profile Doesn't Match..", Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    // Only parse failures reach here; network failures go to the error listener
                    // below.
                    e.printStackTrace();
                    Toast.makeText(FilteredProfilesActivity.this, "Something went wrong, please try again", Toast.LENGTH_LONG).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Timeouts, connection failures and non-2xx responses all end here with the same
                // generic toast.
                hud.dismiss();
                Toast.makeText(FilteredProfilesActivity.this, "Could not connect", Toast.LENGTH_LONG).show();
                Log.e("Volley", error.toString());
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Volley calls getParams when it builds the form body, so the session id and
                // search id are read at send time, not when the request was created.
                SessionManager sessionManager = new SessionManager(FilteredProfilesActivity.this);
                Map<String, String> params = new HashMap<>();
                params.put("profileid" , sessionManager.getuserid());
                params.put("partnersearchid",RegStaticVar.PartnerSearchId);
                return params;
            }
        };
        // 30000 ms socket timeout with zero retries, so a slow server fails once after 30 seconds
        // instead of being hit again.
        RetryPolicy policy = new DefaultRetryPolicy(30000,
                                                    0,
                                                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        stringPostRequest.setRetryPolicy(policy);
        // Caching is turned off so repeated searches always reach the server.
        stringPostRequest.setShouldCache(false);
        // The request runs on the queue held by the application singleton, independent of this
        // activity's lifecycle.
        MyApplication.getInstance().addToReqQueue(stringPostRequest);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * Same flow as getprofilebyid but sends the filter values from RegStaticVar; an empty result
     * shows a different toast text.
     */
    private void getfileredprofile() {
        hud.show();
        StringRequest stringPostRequest = new StringRequest(Request.Method.POST, "https://api.example/matri/android_webservice/getFiterProfiles.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String stringResponse) {
                try {
                    // As in the id search, the spinner is hidden before any parsing is attempted.
                    hud.dismiss();
                    JSONObject response = new JSONObject(stringResponse);
                    final JSONArray jsonArray = response.getJSONArray("userprofiles");
                    // An empty array only shows a toast, so the list keeps whatever rows it
                    // already had.
                    if(jsonArray.length()>0) {
                        for(int i=0 ; i<jsonArray.length(); i++) {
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
                            String community = jsonArray.getJSONObject(i).getString("community");
                            String religion = jsonArray.getJSONObject(i).getString("religion");
                            String manglik = jsonArray.getJSONObject(i).getString("manglik");


                            userprofile.add(new UserProfiles(userid, profilecreatefor, name, emailid, mobileno, gender, age,
                                    imagename, maritalstatus, livein, city, state, caste, educationlevel, educationfield, workexperience,
                                    annualincome, presentcompany, profile, height, weight, bodytype, skintone, smoke, drink, diet, aboutmyself, disability, firebasetoken, contactseen, occupation, manglik, community, religion));
                        }

                        mAdapter = new AppAdapter();
                        listpartnerprofile.setAdapter(mAdapter);
                    }else {
                        Toast.makeText(FilteredProfilesActivity.this, "No Contacts Available", Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    // Here a parse failure only logs the stack trace; the user sees the spinner
                    // vanish with no message.
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                hud.dismiss();
                Toast.makeText(FilteredProfilesActivity.this, "Could not connect", Toast.LENGTH_LONG).show();
                Log.e("Volley", error.toString());
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Each filter value is whatever RegStaticVar holds when the body is built; the
                // server receives them as form fields under the keys shown.
                SessionManager sessionManager = new SessionManager(FilteredProfilesActivity.this);
                Map<String, String> params = new HashMap<>();
                params.put("profileid" , sessionManager.getuserid());
                params.put("filterage" , RegStaticVar.Agefilter);
                params.put("filterheight" , RegStaticVar.Heightfilter);
                params.put("filtercaste" , RegStaticVar.Castefilter);
                params.put("filterincome" , RegStaticVar.Incomefilter);
                params.put("manglik" , RegStaticVar.Manglikfilter);
                params.put("community", RegStaticVar.Communityfilter);
                params.put("religion" , RegStaticVar.Religionfilter);
                params.put("maritalstatus" , RegStaticVar.MaritalStatusfilter);
                // The country filter is sent under the key "livein", matching the profile field of
                // the same name.
                params.put("livein" , RegStaticVar.CountryFilter);
                return params;
            }
        };
        RetryPolicy policy = new DefaultRetryPolicy(30000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        stringPostRequest.setRetryPolicy(policy);
        stringPostRequest.setShouldCache(false);
        MyApplication.getInstance().addToReqQueue(stringPostRequest);
    }

    /**
     * Looks up the two views, creates the empty profile list and builds the HUD; nothing is
     * fetched here.
     */
    private void bindiview() {
        ivtoolclose = (ImageView) findViewById(R.id.ivtoolclose);
        listpartnerprofile = (ListView) findViewById(R.id.listpartnerprofile);

        // Created once per activity instance; both fetches append to this same list.
        userprofile = new ArrayList<>();

        // The HUD is cancellable, so the user can dismiss it by tapping back while a request keeps
        // running in the background.
        hud = KProgressHUD.create(this)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel("Please wait..")
                .setCancellable(true)
                .setAnimationSpeed(1)
                .setDimAmount(0.5f);
    }
    /**
     * Asks the server to add receiverid to the current user's shortlist; the response field
     * "success" equal to "1" means it was added, any other value is reported as already
     * shortlisted.
     */
    public void shortlistuser(final String receiverid) {
        hud.show();
        StringRequest stringPostRequest = new StringRequest(Request.Method.POST, "https://api.example/matri/android_webservice/shortlist.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String stringResponse) {
                try {
                    hud.dismiss();
                    JSONObject response = new JSONObject(stringResponse);
                    // success is read as a string, so a numeric 1 in the JSON is also turned into
                    // "1" by getString and still matches.
                    final String success = response.getString("success");
                    Log.i("Response Shortlist" ,response.toString());
                    if(success.equals("1")) {
                        Toast.makeText(FilteredProfilesActivity.this, "Save as Shortlist", Toast.LENGTH_LONG).show();
                    }else {
                        Toast.makeText(FilteredProfilesActivity.this, "Already Shortlisted", Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    // Dismissing again here is harmless because the spinner was already dismissed
                    // at the top of the try block.
                    hud.dismiss();
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                hud.dismiss();
                Toast.makeText(FilteredProfilesActivity.this, "Could not connect", Toast.LENGTH_LONG).show();
                Log.e("Volley", error.toString());
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                SessionManager sessionManager = new SessionManager(FilteredProfilesActivity.this);
                Map<String, String> params = new HashMap<>();
                // The sender is always the logged-in user from the session; only the receiver
                // comes from the tapped row.
                params.put("senderid" , sessionManager.getuserid());
                params.put("receiverid", receiverid);
                return params;
            }
        };
        RetryPolicy policy = new DefaultRetryPolicy(30000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        stringPostRequest.setRetryPolicy(policy);
        stringPostRequest.setShouldCache(false);
        MyApplication.getInstance().addToReqQueue(stringPostRequest);
    }
    /**
     * Sends an interest request from the current user to receiverid, passing the receiver's
     * messaging token so the server can notify them; "1" means sent, any other value is shown as
     * already sent.
     */
    public void sendinterest(final String receiverid, final String firebasetoken) {
        hud.show();
        StringRequest stringPostRequest = new StringRequest(Request.Method.POST, "https://api.example/matri/android_webservice/sendrequest.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String stringResponse) {
                try {
                    hud.dismiss();
                    JSONObject response = new JSONObject(stringResponse);
                    final String success = response.getString("success");
                    Log.i("Response Shortlist" ,response.toString());
                    if(success.equals("1")) {
                        Toast.makeText(FilteredProfilesActivity.this, "Interest send successfully", Toast.LENGTH_LONG).show();
                    }else {
                        Toast.makeText(FilteredProfilesActivity.this, "Interest already sent.", Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    hud.dismiss();
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                hud.dismiss();
                Toast.makeText(FilteredProfilesActivity.this, "Could not connect", Toast.LENGTH_LONG).show();
                Log.e("Volley", error.toString());
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                SessionManager sessionManager = new SessionManager(FilteredProfilesActivity.this);
                Map<String, String> params = new HashMap<>();
                params.put("senderid" , sessionManager.getuserid());
                params.put("receiverid", receiverid);
                // The token is the one parsed into the row's UserProfiles object, not a value read
                // from the session.
                params.put("firebasetoken", firebasetoken);
                return params;
            }
        };
        RetryPolicy policy = new DefaultRetryPolicy(30000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        stringPostRequest.setRetryPolicy(policy);
        stringPostRequest.setShouldCache(false);
        MyApplication.getInstance().addToReqQueue(stringPostRequest);
    }
    /**
     * Asks the server whether the current user may see the contact of userid and branches on the
     * "success" code: "1" shows the premium dialog, "2" records the view and opens the
     * conversation, "3" opens the conversation directly. Any other code only hides the spinner.
     */
    public void checkcontact(final String userid) {

        hud.show();
        StringRequest stringPostRequest = new StringRequest(Request.Method.POST, "https://api.example/matri/android_webservice/getcontactinfo.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String stringResponse) {
                try {
                    hud.dismiss();
                    JSONObject response = new JSONObject(stringResponse);
                    final String success = response.getString("success");
                    if(success.equals("1")) {
                        // For code "1" each element of premiuminfo yields one dialog, so two
                        // elements would stack two dialogs on screen.
                        final JSONArray jsonArray1 = response.getJSONArray("premiuminfo");
                        for(int i=0 ; i<jsonArray1.length(); i++) {
                            final String packageinfo = jsonArray1.getJSONObject(i).getString("packageinfo");
                            final String package1 = jsonArray1.getJSONObject(i).getString("package");
                            final String profiles = jsonArray1.getJSONObject(i).getString("profiles");
                            // The dialog receives the package text, its cost and the profile
                            // count, which are stored for the payment screens if the user
                            // upgrades.
                            showdialog(packageinfo, package1, profiles);
                            }
                    }else if(success.equals("2")) {
                        // For code "2" the loop body runs once per premiuminfo element, so each
                        // element triggers one updateprofile request and one navigation; an empty
                        // array does neither.
                        final JSONArray jsonArray = response.getJSONArray("premiuminfo");
                        for(int i=0 ; i<jsonArray.length(); i++) {
                            // updateprofile is fire-and-forget; navigation does not wait for its
                            // response.
                            updateprofile(userid);
                            new Utils(FilteredProfilesActivity.this).Gotowof(FilteredProfilesActivity.this,  ConversationActivity.class, R.anim.fadein, R.anim.fadeout);
                        }
                    }else if(success.equals("3")) {
                        // Code "3" skips the update and goes straight to the chat screen.
                        new Utils(FilteredProfilesActivity.this).Gotowof(FilteredProfilesActivity.this,  ConversationActivity.class, R.anim.fadein, R.anim.fadeout);
                    }
                    } catch (JSONException e) {
                    // A missing "success" key or a malformed body ends here with only a log entry.
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                hud.dismiss();
                Toast.makeText(FilteredProfilesActivity.this, "Could not connect", Toast.LENGTH_LONG).show();
                Log.e("Volley", error.toString());
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                SessionManager sessionManager = new SessionManager(FilteredProfilesActivity.this);
                Map<String, String> params = new HashMap<>();
                params.put("profileid" , sessionManager.getuserid());
                params.put("partnerid", userid);
                return params;
            }
        };
        RetryPolicy policy = new DefaultRetryPolicy(30000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        stringPostRequest.setRetryPolicy(policy);
        stringPostRequest.setShouldCache(false);
        MyApplication.getInstance().addToReqQueue(stringPostRequest);
    }
    /**
     * Builds and shows the premium upgrade dialog; package1 is shown as the price and, with
     * profiles, is copied into Staticvars if the user taps upgrade.
     */
    public void showdialog(final String packageinfo, final String package1, final String profiles){
        final Dialog dialog = new Dialog(FilteredProfilesActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dg_premiumdialog);
        // A transparent window background lets the dialog layout's own shape show instead of the
        // default frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Touching outside does not close it; only the close icon or the upgrade button dismisses
        // it.
        dialog.setCanceledOnTouchOutside(false);

        final TextView tvpremiuminfo = (TextView) dialog.findViewById(R.id.tvpremiumdialogtext);

        String mainpackage = package1;
        // The currency prefix depends on the user's saved country: "India" in any letter case
        // gives "Rs ", anything else gives "$". For example package1 "999" with livein "india"
        // shows "Rs 999".
        if(!new SessionManager(FilteredProfilesActivity.this).getlivein().equalsIgnoreCase("India")) {
            mainpackage = "$" + mainpackage;
        }else {
            mainpackage = "Rs "+mainpackage;
        }
        // The price string is concatenated into a fixed sentence, so package1 is shown exactly as
        // the server sent it.
        tvpremiuminfo.setText("To enjoy profile view and more features,subcribe to Golden membership, "+mainpackage+" Only.");

        final TextView ivupgrade = (TextView) dialog.findViewById(R.id.ivupgrade);
        final ImageView ivclose = (ImageView) dialog.findViewById(R.id.ivclose);

        ivupgrade.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();

                // The payment screens read the cost and profile count from these statics, so they
                // must be set before navigating.
                Staticvars.packecost = package1;
                Staticvars.profiles = profiles;

                // Same country test as the price label: India goes to PaymentActivity, every other
                // country to PaypalPaymentActivity.
                if (new SessionManager(FilteredProfilesActivity.this).getlivein().equalsIgnoreCase("India")) {
                    new Utils(FilteredProfilesActivity.this).Gotowof(FilteredProfilesActivity.this, PaymentActivity.class, R.anim.fadein, R.anim.fadeout);
                } else {
                    new Utils(FilteredProfilesActivity.this).Gotowof(FilteredProfilesActivity.this, PaypalPaymentActivity.class, R.anim.fadein, R.anim.fadeout);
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
     * Tells the server that the current user has now seen the contact of userid; it shows no
     * spinner and changes nothing on screen on success.
     */
    private void updateprofile(final String userid) {
        StringRequest stringPostRequest = new StringRequest(Request.Method.POST, "https://api.example/matri/android_webservice/updateprofile.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String stringResponse) {
                try {
                    JSONObject response = new JSONObject(stringResponse);
                    // The result is parsed but no branch depends on it; only a network error is
                    // reported to the user.
                    final boolean success = response.getString("success").equals("1");

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // No HUD to dismiss here because this request never showed one.
                Toast.makeText(FilteredProfilesActivity.this, "Could not connect", Toast.LENGTH_LONG).show();
                Log.e("Volley", error.toString());
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                SessionManager sessionManager = new SessionManager(FilteredProfilesActivity.this);
                Map<String, String> params = new HashMap<>();
                // The pair of ids is sent under "profileid" and "contactseenid" so the server can
                // record which contact this user has viewed.
                params.put("profileid" , sessionManager.getuserid());
                params.put("contactseenid", userid);

                return params;
            }
        };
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

    /**
     * Adapter over the activity's userprofile list; it holds no state of its own and reads the
     * list on every call.
     */
    class AppAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // Reflects the list at call time, so the adapter must be reset or notified after the
            // list changes.
            return userprofile.size();
        }

        @Override
        public UserProfiles getItem(int position) {
            return userprofile.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position doubles as the id because profiles carry no numeric id here.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder holder;
            // A new row is inflated only when the ListView has none to recycle; the ViewHolder
            // constructor stores itself as the view's tag.
            if (convertView == null) {
                convertView = View.inflate(FilteredProfilesActivity.this, R.layout.list_profiles_layout, null);
                holder = new ViewHolder(convertView);
            }
            else {
                // Recycled rows already carry their holder in the tag, which avoids repeating the
                // findViewById lookups.
                holder = (ViewHolder) convertView.getTag();
            }
            // final so the click listeners below capture the profile for this position rather than
            // whatever the row shows later.
            final UserProfiles item = getItem(position);

            // The displayed id is the user id with the fixed prefix "SM" in front.
            holder.tvuserid.setText("SM"+item.getUserid());
            holder.tvusername.setText(""+item.getName());
            // Combines age and height into one label; age "27" and height "5.6" show as "27 yrs /
            // 5.6 ft".
            holder.tvagenheight.setText(item.getAge()+" yrs / "+item.getHeight()+" ft");
            holder.tvcaste.setText(""+item.getCaste());
            // City and state are joined by a comma with no space, for example "CityA,StateB".
            holder.tvcitystate.setText(item.getCity()+","+item.getState());
            holder.tveducation.setText(item.getEducationlevel()+" "+item.getEducationfield());

            // The image URL is the server's user image folder plus the stored file name; Glide
            // loads it asynchronously into the recycled ImageView, replacing any earlier load for
            // that view.
            Glide.with(FilteredProfilesActivity.this).load("https://api.example/matri/android_webservice/userimage/" + item.getImagename()).into(holder.ivuserimage);

           // Listeners are set on every bind because a recycled row otherwise keeps the listener
           // of the profile it showed before.
           holder.llprofile.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The detail screen reads the chosen profile from these static fields, so all
                    // of them are filled before navigating.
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
                    // Navigation happens only after every static field is set; the detail screen
                    // would otherwise see values from an earlier profile.
                    new Utils(FilteredProfilesActivity.this).Gotowof(FilteredProfilesActivity.this,  PartnerProfileDetailActivity.class, R.anim.fadein, R.anim.fadeout);
                }
            });

            // Sends interest to this row's user with that user's token.
            holder.btnsendinterest.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    sendinterest(item.getUserid(),item.getFirebasetoken());
                }
            });
            // Shortlists this row's user for the logged-in user.
            holder.ivshortlist.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    shortlistuser(item.getUserid());
                }
            });
            // Chat entry point; the partner id and name are saved to the session before either
            // path so the conversation screen can read them.
            holder.ivchat.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    new SessionManager(FilteredProfilesActivity.this).setpartnerid(item.getUserid());
                    new SessionManager(FilteredProfilesActivity.this).setpartnername(item.getName());

                    // A contactseen value of "0" means the contact has not been seen yet, so the
                    // server is asked first; any other value opens the chat at once.
                    if(item.getContactseen().equals("0")) {
                        checkcontact(item.getUserid());
                    }else {
                        new Utils(FilteredProfilesActivity.this).Gotowof(FilteredProfilesActivity.this,  ConversationActivity.class, R.anim.fadein, R.anim.fadeout);
                    }
                }
            });
            return convertView;
        }

        /**
         * Caches the row's child views so getView can reuse them without looking them up again.
         */
        class ViewHolder {
            LinearLayout llprofile;
            ImageView ivuserimage,ivchat,ivshortlist;
            TextView tvuserid,tvusername,tvagenheight,tvcaste,tvcitystate,tveducation;
            Button btnsendinterest;
            public ViewHolder(View view) {
                llprofile = (LinearLayout) view.findViewById(R.id.llprofile);
                ivuserimage = (ImageView) view.findViewById(R.id.ivuserimage);
                ivchat = (ImageView) view.findViewById(R.id.ivchat);
                ivshortlist = (ImageView) view.findViewById(R.id.ivshortlist);
                tvuserid = (TextView) view.findViewById(R.id.tvuserid);
                tvusername = (TextView) view.findViewById(R.id.tvusername);
                tvagenheight = (TextView) view.findViewById(R.id.tvagenheight);
                tvcaste = (TextView) view.findViewById(R.id.tvcaste);
                tvcitystate = (TextView) view.findViewById(R.id.tvcitystate);
                tveducation = (TextView) view.findViewById(R.id.tveducation);
                btnsendinterest = (Button) view.findViewById(R.id.btnsendinterest);
                // Storing the holder as the tag is what lets getView recover it from a recycled
                // convertView.
                view.setTag(this);
            }
        }
    }
}
