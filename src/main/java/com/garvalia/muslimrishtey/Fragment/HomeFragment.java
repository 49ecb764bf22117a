/*
 * Shows the home screen: an image slider in a list header above a list of partner profiles fetched
 * from the server for the signed-in user, with row actions to open a profile, shortlist, send
 * interest or start a chat. onCreateView binds the views, builds the slider and starts the profile
 * request, then offers reactivation when the session's account status is "0". Every server call is
 * a Volley string POST with a 30-second timeout, no retries and caching off, tagged with this
 * fragment so that onDestroy can hand the same tag to the request queue. The shared progress HUD
 * is created in bindview, shown before most requests and dismissed in their callbacks. Row clicks
 * pass partner data to other screens through Staticvars and SessionManager.
 */
package com.garvalia.muslimrishtey.Fragment;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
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
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.daimajia.slider.library.Animations.DescriptionAnimation;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.TextSliderView;
import com.daimajia.slider.library.Tricks.ViewPagerEx;
import com.instamojo.android.models.Order;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.garvalia.muslimrishtey.Activity.ConversationActivity;
import com.garvalia.muslimrishtey.Activity.PartnerProfileDetailActivity;
import com.garvalia.muslimrishtey.Activity.PaymentActivity;
import com.garvalia.muslimrishtey.Activity.PaypalPaymentActivity;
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

public class HomeFragment extends Fragment implements ViewPagerEx.OnPageChangeListener {

    String ACCESS_TOKEN = "", ORDER_ID = "", TRASACTION_ID = "";
    /**
     * Shared progress indicator, built once in bindview; every method that calls hud.show()
     * depends on bindview having run first.
     */
    KProgressHUD hud;
    Order order;
    /**
     * Slider inside the list header; it is looked up in bindview after the header is attached to
     * the list.
     */
    private SliderLayout mDemoSlider;
    /**
     * Backing data for AppAdapter, which reads it directly. It is created empty in bindview and
     * only grows as getuserprofile's response appends entries.
     */
    private List<UserProfiles> userprofile;
    /**
     * Replaced with a new AppAdapter each time a profile response arrives.
     */
    private AppAdapter mAdapter;
    ListView listpartnerprofile;

    /**
     * Call order matters here: bindview must run first because setslider needs mDemoSlider, and
     * getuserprofile needs hud and the userprofile list, all of which bindview sets.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_home, container, false);
        bindview(v);
        setslider();
        getuserprofile();
        // Only the exact string "0" opens the reactivation dialog. The profile request has already
        // been queued, so the list still loads behind the dialog.
        if (new SessionManager(getActivity()).getacc_status().equals("0")) {
            showdialogdeactivated();
        }
        return v;
    }

    /**
     * Every request in this class is tagged with this fragment instance through setTag(this). The
     * same instance is passed to cancelReqQueue before the superclass teardown runs.
     */
    @Override
    public void onDestroy() {
        MyApplication.getInstance().cancelReqQueue(this);
        super.onDestroy();
    }

    /**
     * Sends the session user id with "deactivate" set to "1" to the account status endpoint. On a
     * "1" reply it stores status "1" in the session, so the next onCreateView no longer sees "0"
     * and does not show the reactivation dialog.
     */
    public void activate() {
        hud.show();
        StringRequest stringPostRequest =
                new StringRequest(Request.Method.POST,
                        "https://matrimony.example/matri/android_webservice/changeaccountstatus.php",
                        new com.android.volley.Response.Listener<String>() {
                            @Override
                            public void onResponse(String stringResponse) {
                                // Dismissing before parsing means the HUD also goes away when the
                                // body is not valid JSON.
                                hud.dismiss();
                                try {
                                    JSONObject response = new JSONObject(stringResponse);
                                    String success = response.getString("success");
                                    // Any other success value leaves the stored status unchanged
                                    // and shows no message.
                                    if (success.equals("1")) {
                                        new SessionManager(getActivity()).setacc_status("1");
                                        Toast.makeText(getActivity(), "Account activate successfully...", Toast
                                                .LENGTH_LONG).show();
                                    }

                                } catch (JSONException e) {
                                    // A malformed reply is only printed to the log; the user sees
                                    // nothing.
                                    e.printStackTrace();
                                }
                            }
                        },
                        new com.android.volley.Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                // Network failures and timeouts end here after the single allowed
                                // attempt.
                                hud.dismiss();
                                Toast.makeText(getActivity(), "Could not connect", Toast.LENGTH_LONG).show();
                                Log.e("Volley", error.toString());
                            }
                        }
                ) {
                    @Override
                    protected Map<String, String> getParams() {
                        Map<String, String> params = new HashMap<String, String>();
                        params.put("profileid", new SessionManager(getActivity()).getuserid());
                        params.put("deactivate", "1");
                        return params;
                    }
                };
        // A 30000 ms socket timeout with a retry count of 0 gives exactly one attempt, so the
        // backoff multiplier has no effect. The same policy is repeated in every request method of
        // this class.
        int socketTimeout = 30000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        stringPostRequest.setRetryPolicy(policy);
        // Turning caching off makes every call reach the server instead of possibly being answered
        // from Volley's response cache.
        stringPostRequest.setShouldCache(false);
        // setTag returns the request itself, so it can be queued in the same expression; the tag
        // is what ties the request to onDestroy.
        MyApplication.getInstance().addToReqQueue(stringPostRequest.setTag(this));
    }

    /**
     * Reuses the premium-offer dialog layout and replaces its message and button text with
     * reactivation wording. The transparent window background lets the layout's own shape show.
     * Touches outside are ignored, so only the close icon or Activate dismisses it.
     */
    private void showdialogdeactivated() {
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dg_premiumdialog);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.setCanceledOnTouchOutside(false);

        TextView tvshowinfo = (TextView) dialog.findViewById(R.id.tvpremiumdialogtext);
        tvshowinfo.setText("Your account is in deactivate mode,to activate click on activate.");
        TextView ivupgrade = (TextView) dialog.findViewById(R.id.ivupgrade);
        ivupgrade.setText("Activate");
        ImageView ivclose = (ImageView) dialog.findViewById(R.id.ivclose);

        // The dialog is dismissed before activate() runs, so the HUD that activate shows is not
        // covered by the dialog.
        ivupgrade.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                activate();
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
     * Builds five slides from local drawables, keyed by a caption string. HashMap iteration order
     * is not insertion order, so the slides may appear in any order. Each key is stored in the
     * slide's bundle under "extra"; no description text is set on the slides.
     */
    private void setslider() {
        HashMap<String, Integer> file_maps = new HashMap<>();
        file_maps.put("Hannibal", R.drawable.slider1);
        file_maps.put("Big Bang Theory", R.drawable.slider2);
        file_maps.put("House of Cards", R.drawable.slider3);
        file_maps.put("Game of Thrones", R.drawable.slider4);
        file_maps.put("Game of Thrones1", R.drawable.slider5);

        for (String name : file_maps.keySet()) {
            TextSliderView textSliderView = new TextSliderView(getActivity());

            textSliderView
                    .image(file_maps.get(name))
                    .setScaleType(BaseSliderView.ScaleType.Fit);

            textSliderView.bundle(new Bundle());
            textSliderView.getBundle().putString("extra", name);
            mDemoSlider.addSlider(textSliderView);
        }
        // Depth-page transition, bottom-centre indicator and 3000 ms per slide. This fragment is
        // registered as the page listener, but its three callbacks do nothing.
        mDemoSlider.setPresetTransformer(SliderLayout.Transformer.DepthPage);
        mDemoSlider.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
        mDemoSlider.setCustomAnimation(new DescriptionAnimation());
        mDemoSlider.setDuration(3000);
        mDemoSlider.addOnPageChangeListener(this);
    }

    /**
     * Requests the profile list for the session user id and religion, then fills userprofile and
     * attaches a fresh adapter. Each element of "userprofiles" must carry all 34 keys read below:
     * getString throws JSONException on a missing key. That aborts the loop and shows the error
     * toast. Entries added before the failure stay in userprofile, but no adapter is set on that
     * path.
     */
    private void getuserprofile() {
        hud.show();
        StringRequest stringPostRequest =
                new StringRequest(Request.Method.POST,
                        "https://matrimony.example/matri/android_webservice/getuserprofiles.php",
                        new com.android.volley.Response.Listener<String>() {
                            @Override
                            public void onResponse(String stringResponse) {
                                try {
                                    // The HUD is dismissed before parsing, so it also goes away on
                                    // the JSON error path.
                                    hud.dismiss();
                                    JSONObject response = new JSONObject(stringResponse);
                                    JSONArray jsonArray = response.getJSONArray("userprofiles");
                                    // With an empty array, an adapter is still created, but the
                                    // list gets a null adapter and a "No Contacts Available" toast
                                    // is shown.
                                    if (jsonArray.length() > 0) {
                                        for (int i = 0; i < jsonArray.length(); i++) {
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

                                            // The constructor's argument order differs from the
                                            // read order at the end (contactseen, occupation,
                                            // manglik, community, religion), so it must match
                                            // UserProfiles' signature and not the JSON keys.
                                            // Entries are appended, so calling this method again
                                            // on the same fragment would add the rows a second
                                            // time.
                                            userprofile.add(new UserProfiles(userid, profilecreatefor, name, emailid,
                                                    mobileno, gender, age, imagename, maritalstatus, livein, city, state, caste
                                                    , educationlevel, educationfield, workexperience, annualincome, presentcompany
                                                    , profile,
                                                    height,
                                                    weight
                                                    , bodytype
                                                    , skintone
                                                    , smoke
                                                    , drink
                                                    , diet
                                                    , aboutmyself
                                                    , disability,
                                                    firebasetoken
                                                    , contactseen, occupation, manglik, community, religion));
                                        }
                                        // The adapter is attached only after the loop finishes, so
                                        // it sees the full list from the start.
                                        mAdapter = new AppAdapter();
                                        listpartnerprofile.setAdapter(mAdapter);
                                    } else {
                                        mAdapter = new AppAdapter();
                                        listpartnerprofile.setAdapter(null);
                                        Toast.makeText(getActivity(), "No Contacts Available", Toast.LENGTH_LONG).show();
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    // Bad JSON or a missing key shows a retry message. The HUD was
                                    // already dismissed at the top of the try.
                                    Toast.makeText(getActivity(), "Something went wrong, please try again", Toast.LENGTH_LONG).show();
                                }
                            }
                        },
                        new com.android.volley.Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                // This error path only logs; unlike the other requests, it shows
                                // no toast, so the list simply stays empty.
                                hud.dismiss();
                                Log.e("Volley", error.toString());
                            }
                        }
                ) {
                    @Override
                    protected Map<String, String> getParams() {
                        Map<String, String> params = new HashMap<String, String>();
                        params.put("profileid", new SessionManager(getActivity()).getuserid());
                        // The religion stored in the session is sent along with the user id.
                        params.put("religion", new SessionManager(getActivity()).getreligion());
                        return params;
                    }
                };
        int socketTimeout = 30000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        stringPostRequest.setRetryPolicy(policy);
        stringPostRequest.setShouldCache(false);
        MyApplication.getInstance().addToReqQueue(stringPostRequest.setTag(this));
    }

    /**
     * Inflates the list header using the ListView as parent for layout parameters without
     * attaching it. It then adds the header as a non-selectable row with no data object. The
     * slider is looked up through the ListView because the header is now its child. The HUD is
     * cancellable by the user and dims the screen by half.
     */
    private void bindview(View v) {

        listpartnerprofile = (ListView) v.findViewById(R.id.listpartnerprofile);
        userprofile = new ArrayList<UserProfiles>();
        LayoutInflater inflater = getActivity().getLayoutInflater();
        ViewGroup header = (ViewGroup) inflater.inflate(R.layout.ll_layout,
                listpartnerprofile, false);
        // The header is added here, before getuserprofile's callback calls setAdapter; older
        // Android ListView versions require that order.
        listpartnerprofile.addHeaderView(header, null, false);
        mDemoSlider = (SliderLayout) listpartnerprofile.findViewById(R.id.slider);
        hud = KProgressHUD.create(getActivity())
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel("Please wait..")
                .setCancellable(true)
                .setAnimationSpeed(1)
                .setDimAmount(0.5f);

    }

    /**
     * These three callbacks are required by ViewPagerEx.OnPageChangeListener; slide changes
     * trigger nothing in this fragment.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Called from a row's chat icon when that profile's contactseen is "0". The server reply
     * decides the outcome. With "1", each element of "premiuminfo" opens one upgrade dialog, so
     * two elements give two stacked dialogs. With "2", each element runs updateprofile and opens
     * the conversation screen. With "3", the conversation opens directly. Any other value only
     * dismisses the HUD.
     */
    public void checkcontact(final String userid) {
        hud.show();
        StringRequest stringPostRequest =
                new StringRequest(Request.Method.POST,
                        "https://matrimony.example/matri/android_webservice/getcontactinfo.php",
                        new com.android.volley.Response.Listener<String>() {
                            @Override
                            public void onResponse(String stringResponse) {
                                try {
                                    hud.dismiss();
                                    JSONObject response = new JSONObject(stringResponse);
                                    String success = response.getString("success");
                                    if (success.equals("1")) {
                                        JSONArray jsonArray1 = response.getJSONArray("premiuminfo");
                                        for (int i = 0; i < jsonArray1.length(); i++) {
                                            String packageinfo = jsonArray1.getJSONObject(i).getString("packageinfo");
                                            String package1 = jsonArray1.getJSONObject(i).getString("package");
                                            String profiles = jsonArray1.getJSONObject(i).getString("profiles");
                                            showdialog(packageinfo, package1, profiles);
                                        }
                                    } else if (success.equals("2")) {
                                        JSONArray jsonArray = response.getJSONArray("premiuminfo");
                                        for (int i = 0; i < jsonArray.length(); i++) {
                                            // updateprofile only queues its request, so the
                                            // conversation screen opens without waiting for the
                                            // contact-seen update to finish.
                                            updateprofile(userid);
                                            new Utils(getActivity()).Gotowof(getActivity(),
                                                    ConversationActivity.class, R.anim.fadein, R.anim.fadeout);
                                        }
                                    } else if (success.equals("3")) {
                                        new Utils(getActivity()).Gotowof(getActivity(), ConversationActivity.class,
                                                R.anim.fadein, R.anim.fadeout);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        },
                        new com.android.volley.Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                hud.dismiss();
                                Toast.makeText(getActivity(), "Could not connect", Toast.LENGTH_LONG).show();
                                Log.e("Volley", error.toString());
                            }
                        }
                ) {
                    @Override
                    protected Map<String, String> getParams() {
                        Map<String, String> params = new HashMap<String, String>();
                        params.put("profileid", new SessionManager(getActivity()).getuserid());
                        // userid is final so this anonymous subclass can capture it; it is sent as
                        // the partner id next to the session user id.
                        params.put("partnerid", userid);
                        return params;
                    }
                };
        int socketTimeout = 30000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        stringPostRequest.setRetryPolicy(policy);
        stringPostRequest.setShouldCache(false);
        MyApplication.getInstance().addToReqQueue(stringPostRequest.setTag(this));
    }

    /**
     * Shows the golden-membership offer with a currency prefix chosen from the session's livein
     * value. Example: package1 "499" with livein "india" gives "Rs 499", because the comparison
     * ignores case; livein "USA" gives "$499". Tapping upgrade stores the package cost and profile
     * count in Staticvars before opening a payment screen.
     */
    public void showdialog(String packageinfo, final String package1, final String
            profiles) {
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dg_premiumdialog);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCanceledOnTouchOutside(false);
        TextView tvpremiuminfo = (TextView) dialog.findViewById(R.id.tvpremiumdialogtext);
        String mainpackage = package1;
        if (!new SessionManager(getActivity()).getlivein().equalsIgnoreCase("India")) {
            mainpackage = "$" + mainpackage;
        } else {
            mainpackage = "Rs " + mainpackage;
        }
        tvpremiuminfo.setText("To enjoy profile view and more features,subcribe to Golden membership, \n" + mainpackage + " Only.");
        TextView ivupgrade = (TextView) dialog.findViewById(R.id.ivupgrade);
        ImageView ivclose = (ImageView) dialog.findViewById(R.id.ivclose);

        ivupgrade.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                Staticvars.packecost = package1;
                Staticvars.profiles = profiles;
                // Repeats the same livein check as the currency prefix, so "Rs" prices lead to
                // PaymentActivity and "$" prices to PaypalPaymentActivity.
                if (new SessionManager(getActivity()).getlivein().equalsIgnoreCase("India")) {
                    new Utils(getActivity()).
                            Gotowof(getActivity(), PaymentActivity.class, R.anim.fadein, R.anim.fadeout);
                } else {
                    new Utils(getActivity()).
                            Gotowof(getActivity(), PaypalPaymentActivity.class, R.anim.fadein, R.anim.fadeout);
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
     * Posts the session user id with the partner's id as "contactseenid". It shows no HUD, and a
     * connection failure produces only the "Could not connect" toast. Its only caller is the "2"
     * branch of checkcontact.
     */
    private void updateprofile(final String userid) {
        StringRequest stringPostRequest =
                new StringRequest(Request.Method.POST,
                        "https://matrimony.example/matri/android_webservice/updateprofile.php",
                        new com.android.volley.Response.Listener<String>() {
                            @Override
                            public void onResponse(String stringResponse) {
                                try {
                                    JSONObject response = new JSONObject(stringResponse);
                                    String success = response.getString("success");
                                    if (success.equals("1")) {

                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        },
                        new com.android.volley.Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                Toast.makeText(getActivity(), "Could not connect", Toast.LENGTH_LONG).show();
                                Log.e("Volley", error.toString());
                            }
                        }
                ) {
                    @Override
                    protected Map<String, String> getParams() {
                        Map<String, String> params = new HashMap<String, String>();
                        params.put("profileid", new SessionManager(getActivity()).getuserid());
                        params.put("contactseenid", userid);
                        return params;
                    }
                };
        int socketTimeout = 30000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        stringPostRequest.setRetryPolicy(policy);
        stringPostRequest.setShouldCache(false);
        MyApplication.getInstance().addToReqQueue(stringPostRequest.setTag(this));
    }

    /**
     * Shortlists the given receiver for the session user. The client treats a "1" reply as saved
     * and any other success value as an earlier shortlist, showing "Already Shortlisted".
     */
    public void shortlistuser(final String receiverid) {

        hud.show();

        StringRequest stringPostRequest =
                new StringRequest(Request.Method.POST,
                        "https://matrimony.example/matri/android_webservice/shortlist.php",
                        new com.android.volley.Response.Listener<String>() {
                            @Override
                            public void onResponse(String stringResponse) {
                                try {
                                    hud.dismiss();
                                    JSONObject response = new JSONObject(stringResponse);
                                    String success = response.getString("success");
                                    // The full reply is logged at info level before the branch is
                                    // taken.
                                    Log.i("Response Shortlist", response.toString());
                                    if (success.equals("1")) {
                                        Toast.makeText(getActivity(), "Save as Shortlist", Toast.LENGTH_LONG).show();
                                    } else {
                                        Toast.makeText(getActivity(), "Already Shortlisted", Toast.LENGTH_LONG).show();
                                    }
                                } catch (JSONException e) {
                                    // Parsing failures also dismiss the HUD and only print the
                                    // stack trace; the user sees no toast.
                                    hud.dismiss();
                                    e.printStackTrace();
                                }
                            }
                        },
                        new com.android.volley.Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                hud.dismiss();
                                Toast.makeText(getActivity(), "Could not connect", Toast.LENGTH_LONG).show();
                                Log.e("Volley", error.toString());
                            }
                        }
                ) {
                    @Override
                    protected Map<String, String> getParams() {
                        Map<String, String> params = new HashMap<String, String>();
                        params.put("senderid", new SessionManager(getActivity()).getuserid());
                        params.put("receiverid", receiverid);
                        return params;
                    }
                };
        int socketTimeout = 30000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        stringPostRequest.setRetryPolicy(policy);
        stringPostRequest.setShouldCache(false);
        MyApplication.getInstance().addToReqQueue(stringPostRequest.setTag(this));
    }

    /**
     * Same flow as shortlistuser, but it also sends the receiver's Firebase token taken from the
     * tapped row. A "1" reply shows success; any other value is reported as an interest already
     * sent.
     */
    public void sendinterest(final String receiverid, final String firebasetoken) {
        hud.show();
        StringRequest stringPostRequest =
                new StringRequest(Request.Method.POST,
                        "https://matrimony.example/matri/android_webservice/sendrequest.php",
                        new com.android.volley.Response.Listener<String>() {
                            @Override
                            public void onResponse(String stringResponse) {
                                try {
                                    hud.dismiss();
                                    JSONObject response = new JSONObject(stringResponse);
                                    String success = response.getString("success");
                                    // This log tag is the same one shortlistuser uses, so
                                    // filtering on it shows replies from both requests.
                                    Log.i("Response Shortlist", response.toString());
                                    if (success.equals("1")) {
                                        Toast.makeText(getActivity(), "Interest send successfully", Toast.LENGTH_LONG)
                                                .show();
                                    } else {
                                        Toast.makeText(getActivity(), "Interest already sent.", Toast.LENGTH_LONG)
                                                .show();
                                    }
                                } catch (JSONException e) {
                                    hud.dismiss();
                                    e.printStackTrace();
                                }
                            }
                        },
                        new com.android.volley.Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                hud.dismiss();
                                Toast.makeText(getActivity(), "Could not connect", Toast.LENGTH_LONG).show();
                                Log.e("Volley", error.toString());
                            }
                        }
                ) {
                    @Override
                    protected Map<String, String> getParams() {
                        Map<String, String> params = new HashMap<String, String>();
                        params.put("senderid", new SessionManager(getActivity()).getuserid());
                        params.put("receiverid", receiverid);
                        params.put("firebasetoken", firebasetoken);
                        return params;
                    }
                };
        int socketTimeout = 30000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        stringPostRequest.setRetryPolicy(policy);
        stringPostRequest.setShouldCache(false);
        MyApplication.getInstance().addToReqQueue(stringPostRequest.setTag(this));
    }

    /**
     * Adapter over the fragment's userprofile list. Positions and ids count only adapter rows,
     * because the ListView handles the header row separately.
     */
    class AppAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Reads the live list size, so entries appended after the adapter is set count only
            // once the list redraws.
            return userprofile.size();
        }

        @Override
        public UserProfiles getItem(int position) {
            return userprofile.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id, so ids are not stable if the list changes.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A recycled convertView already carries its holder as a tag. A new row gets one from
            // the ViewHolder constructor, which tags the view with itself, so getTag below works
            // in both cases.
            if (convertView == null) {
                convertView = View.inflate(getActivity(), R.layout.list_profiles_layout, null);
                holder = new ViewHolder(convertView);
            }
            holder = (ViewHolder) convertView.getTag();
            final UserProfiles item = getItem(position);
            // The numeric id is shown with a literal "SM" prefix, for example "105" becomes
            // "SM105".
            holder.tvuserid.setText("SM" + item.getUserid());
            // Concatenating with "" turns a null name into the text "null" instead of throwing.
            holder.tvusername.setText("" + item.getName());
            // Example: age "27" and height "5.6" display as "27 yrs / 5.6 ft".
            holder.tvagenheight.setText(item.getAge() + " yrs / " + item.getHeight() + " ft");
            holder.tvcaste.setText("" + item.getCaste());
            holder.tvcitystate.setText(item.getCity() + "," + item.getState());
            holder.tveducation.setText(item.getEducationlevel() + " " + item.getEducationfield());
            // The image URL is a fixed server image folder with imagename appended. Glide ties the
            // load to the activity and sets the result into the row's image view.
            Glide.with(getActivity())
                    .load("https://matrimony.example/matri/android_webservice/userimage/" + item.getImagename())
                    .into(holder.ivuserimage);
            // Listeners are set again on every bind, so a recycled row's handlers capture the
            // current final item rather than the one it showed before.
            holder.llprofile.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Copies every profile field into static Staticvars fields before opening
                    // PartnerProfileDetailActivity. These values remain set until another row
                    // click overwrites them.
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
                    Staticvars.partneroccupation = item.getOccupation();
                    Staticvars.partnerworkexperience = item.getWorkexperience();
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
                    new Utils(getActivity()).Gotowof(
                            getActivity(), PartnerProfileDetailActivity.class, R.anim.fadein, R.anim.fadeout);
                }
            });

            holder.ivshortlist.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Shortlists the row's profile by its user id; the HUD and toasts come from
                    // shortlistuser.
                    shortlistuser(item.getUserid());
                }
            });

            holder.btnsendinterest.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Sends interest using both the row's user id and its stored Firebase token.
                    sendinterest(item.getUserid(), item.getFirebasetoken());
                }
            });

            holder.ivchat.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Partner id and name are written to the session before either branch runs, so
                    // both the direct path and checkcontact's path open the conversation with this
                    // partner already stored.
                    new SessionManager(getActivity()).setpartnerid(item.getUserid());
                    new SessionManager(getActivity()).setpartnername(item.getName());
                    // Only the exact string "0" routes through checkcontact, where the server
                    // chooses between an upgrade dialog and the conversation; any other value
                    // opens the conversation directly.
                    if (item.getContactseen().equals("0")) {
                        checkcontact(item.getUserid());
                    } else {
                        new Utils(getActivity()).Gotowof(getActivity(), ConversationActivity.class, R.anim.fadein, R
                                .anim.fadeout);
                    }

                }
            });
            return convertView;
        }

        /**
         * Caches one row's subviews so findViewById runs once per inflated row rather than on
         * every bind.
         */
        class ViewHolder {

            LinearLayout llprofile;
            TextView tvuserid, tvusername, tvagenheight, tvcaste, tvcitystate, tveducation;
            Button btnsendinterest;
            ImageView ivuserimage, ivchat, ivshortlist;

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
                // Tagging the view with this holder is what lets getView read the holder back from
                // both new and recycled rows.
                view.setTag(this);
            }
        }
    }
}
