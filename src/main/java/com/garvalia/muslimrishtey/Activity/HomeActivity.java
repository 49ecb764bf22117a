/*
 * Hosts the main screen: a bottom tab bar that either swaps HomeFragment into content_main or
 * starts other activities, and a dashboard overlay, rldash, that the menu button toggles. onCreate
 * inflates the layout, binds views, prebuilds the two document dialogs and the progress HUD in
 * bindview, then shows the home tab. Handlers close the overlay through setVisibility, which keeps
 * visible in step with rldash. Deactivation runs from a confirmation dialog to a Volley POST whose
 * two listeners dismiss the HUD and report the server's answer.
 */
package com.garvalia.muslimrishtey.Activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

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
import com.garvalia.muslimrishtey.Fragment.HomeFragment;
import com.garvalia.muslimrishtey.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class HomeActivity extends AppCompatActivity {



    Context context;
    LinearLayout ll_menu;

    @InjectView(R.id.ll_home)
    LinearLayout ll_home;

    @InjectView(R.id.ll_message)
    LinearLayout ll_message;

    @InjectView(R.id.ll_notification)
    LinearLayout ll_notification;

    @InjectView(R.id.ll_filter)
    LinearLayout ll_filter;

    @InjectView(R.id.iv_home)
    ImageView iv_home;

    @InjectView(R.id.iv_message)
    ImageView iv_message;

    @InjectView(R.id.iv_notification)
    ImageView iv_notification;

    @InjectView(R.id.iv_filter)
    ImageView iv_filter;

    @InjectView(R.id.iv_menu)
    ImageView iv_menu;

    @InjectView(R.id.ivfilter)
    ImageView ivfilter;

    @InjectView(R.id.rldash)
    RelativeLayout rldash;

    @InjectView(R.id.ivdashprofile)
    ImageView ivdashprofile;

    @InjectView(R.id.ivdashshortlisted)
    ImageView ivdashshortlisted;

    @InjectView(R.id.ivdashinterested)
    ImageView ivdashinterested;

    @InjectView(R.id.ivdashprivacy)
    ImageView ivdashprivacy;

    @InjectView(R.id.ivdashterms)
    ImageView ivdashterms;

    @InjectView(R.id.ivdashshare)
    ImageView ivdashshare;

    @InjectView(R.id.ivdashrate)
    ImageView ivdashrate;

    @InjectView(R.id.ivdashlogout)
    ImageView ivdashlogout;

    @InjectView(R.id.ivdashexit)
    ImageView ivdashexit;

    @InjectView(R.id.lldeactivate)
    LinearLayout lldeactivate;

    @InjectView(R.id.llpayment)
    LinearLayout llpayment;

    /**
     * Mirrors whether rldash is shown; the menu toggle reads it, so any code that shows or hides
     * rldash must update it too, as setVisibility and gotofilter do.
     */
    boolean visible=false;

    /**
     * Resolved once in bindview; every tint call depends on bindview having run first.
     */
    int pinkcolor;
    int whitecolor;
   public static Context contextfrag;

    KProgressHUD hud;

    /**
     * Runs on each return to this activity, so after a tab opens another screen and the user comes
     * back, the highlight goes back to the home icon.
     */
    @Override
    protected void onPostResume() {
        super.onPostResume();
        setdefaultcolor();
        iv_home.setColorFilter(pinkcolor, PorterDuff.Mode.SRC_ATOP);
    }

    /**
     * Called from onCreate and from the ll_home tab. It hides the overlay, turns all five icons
     * white, marks home pink, then replaces whatever is in content_main with a new HomeFragment,
     * so each tap builds a fresh fragment.
     */
    @OnClick(R.id.ll_home)
    public void sethomefragment(){
        setVisibility();
        setdefaultcolor();
        iv_home.setColorFilter(pinkcolor, PorterDuff.Mode.SRC_ATOP);
        getSupportFragmentManager().beginTransaction().replace(R.id.content_main, new HomeFragment()).commit();
    }
    /**
     * Unlike home, the message, notification and search tabs start separate activities; their pink
     * highlight lasts only until onPostResume resets it on return.
     */
    @OnClick(R.id.ll_message)
    public void setmessagefragment(){
        setVisibility();
        setdefaultcolor();
        iv_message.setColorFilter(pinkcolor, PorterDuff.Mode.SRC_ATOP);
        new Utils(this).Gotowof(this, ConversationListActivity.class, R.anim.fadein,R.anim.fadeout);
    }
    @OnClick(R.id.ll_notification)
    public void setnotificationfragment(){
        setVisibility();
        setdefaultcolor();
        iv_notification.setColorFilter(pinkcolor, PorterDuff.Mode.SRC_ATOP);
        new Utils(this).Gotowof(this, NotificationActivity.class, R.anim.fadein,R.anim.fadeout);
    }
    @OnClick(R.id.ll_filter)
    public void setfiltergragment(){
        setVisibility();
        setdefaultcolor();
        iv_filter.setColorFilter(pinkcolor, PorterDuff.Mode.SRC_ATOP);
        new Utils(this).Gotowof(this, SearchByIDActivity.class, R.anim.fadein,R.anim.fadeout);
    }
    /**
     * Also bound to taps on rldash itself; calling it while the overlay is already hidden changes
     * nothing.
     */
    @OnClick(R.id.rldash)
    void setVisibility(){
        visible=false;
        rldash.setVisibility(View.GONE);
    }

    @OnClick(R.id.ivdashprofile)
    void setprofile(){
        new Utils(HomeActivity.this).Gotowof(HomeActivity.this, ProfileActivity.class, R.anim.fadein, R.anim.fadeout);
        setVisibility();
    }
    @OnClick(R.id.ivdashshortlisted)
    void setshortlistedprofile(){
        new Utils(HomeActivity.this).Gotowof(HomeActivity.this, ShortlistedActivity.class, R.anim.fadein, R.anim.fadeout);
        setVisibility();
    }
    @OnClick(R.id.ivdashinterested)
    void setinterestedprofile(){
        new Utils(HomeActivity.this).Gotowof(HomeActivity.this, InterestedActivity.class, R.anim.fadein, R.anim.fadeout);
        setVisibility();
    }
    /**
     * dialog and dialog2 are built once in bindview and reused on every tap, so these handlers
     * depend on onCreate having completed.
     */
    @OnClick(R.id.ivdashprivacy)
    void setprivacy(){
        dialog2.show();
        setVisibility();
    }
    Dialog dialog;
    Dialog dialog2;
    WebView dgTAndCWebView;
    WebView dgPrivacyWebVIew;
    @OnClick(R.id.ivdashterms)
    void setterms(){
        dialog.show();
        setVisibility();
    }
    @OnClick(R.id.ivdashshare)
    void setshare(){
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_TEXT, "Check out  Matrimonial App on your smartphone.\nDownload it from https://play.google.com/store/apps/details?id=com.garvalia.muslimrishtey");
        sendIntent.setType("text/plain");
        startActivity(Intent.createChooser(sendIntent, "Share Via"));

        setVisibility();
    }
    @OnClick(R.id.ivdashrate)
    void setrate(){
        new Utils(HomeActivity.this).Gotowof(HomeActivity.this, RateActivity.class, R.anim.fadein, R.anim.fadeout);
        setVisibility();
    }

    @OnClick(R.id.lldeactivate)
    void setdeactivate(){
        deactivateprofile();
        setVisibility();
    }

    @OnClick(R.id.llpayment)
    void setpayment(){
        new Utils(HomeActivity.this).Gotowof(HomeActivity.this, PaymentListActivity.class, R.anim.fadein, R.anim.fadeout);
        setVisibility();
    }

    /**
     * setCancelable(false) means back does not dismiss it, so the user must pick Deactivate or
     * Cancel; only Deactivate leads to the network call.
     */
    private void deactivateprofile(){

        AlertDialog.Builder dialogbox= new AlertDialog.Builder(HomeActivity.this);
        dialogbox.setMessage("Are you sure, want to deactivate account?");
        dialogbox.setCancelable(false);

        dialogbox.setPositiveButton("Deactivate", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                deactivate();
                dialog.cancel();
            }
        });

        dialogbox.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });

        AlertDialog alert11 = dialogbox.create();
        alert11.show();
    }

    /**
     * Shows the HUD, then queues a POST carrying the session's profile id and a fixed deactivate
     * field. A 30000 ms timeout with 0 retries means the server gets one 30-second attempt and the
     * POST is never re-sent.
     */
    public void deactivate() {
        hud.show();
        StringRequest stringPostRequest = new StringRequest(Request.Method.POST, "https://api.matrimony.example/matri/android_webservice/changeaccountstatus.php", responseListener,
                errorListener) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> SendData = new HashMap<>();
                SendData.put("profileid", new SessionManager(HomeActivity.this).getuserid());
                SendData.put("deactivate","0");

                return SendData;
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
     * Volley delivers both callbacks on the main thread, so they can dismiss the HUD and show
     * toasts directly.
     */
    private Response.Listener responseListener = new Response.Listener<String>() {
        @Override
        public void onResponse(String response) {
            hud.dismiss();

            // Expects a JSON object with a success value; only "1" counts as done, and then the
            // session's account status is set to "0". Any other value, for example "0", shows the
            // failure toast; a body that is not JSON or lacks success throws JSONException and
            // gets the generic message.
            try {
                JSONObject jobj = new JSONObject(response);
                String status = jobj.getString("success");
               if (status.equals("1")) {
                    new SessionManager(HomeActivity.this).setacc_status("0");
                    Toast.makeText(HomeActivity.this,"Account deactivate successfully...",Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(HomeActivity.this,"Account not deactivated",Toast.LENGTH_LONG).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
                Toast.makeText(HomeActivity.this, "Something went wrong, please try again", Toast.LENGTH_LONG).show();
            }
        }
    };
    /**
     * Any transport failure, including the 30-second timeout, hides the HUD and logs the error;
     * nothing is retried.
     */
    private Response.ErrorListener errorListener = new Response.ErrorListener() {

        @Override
        public void onErrorResponse(VolleyError error) {
            hud.dismiss();
            Toast.makeText(HomeActivity.this, "Could not connect", Toast.LENGTH_LONG).show();

            Log.e("Volley", error.toString());
        }

    };
    @OnClick(R.id.ivdashlogout)
    void setlogout(){
        new SessionManager(this).clearPreference();
        new Utils(HomeActivity.this).Goto(HomeActivity.this, LoginActivity.class,R.anim.fadein, R.anim.fadeout);
        setVisibility();
    }
    /**
     * finishAffinity closes this activity and every activity below it in the task with the same
     * affinity; the overlay is left as is because the screen is going away.
     */
    @OnClick(R.id.ivdashexit)
    void setexit(){
        finishAffinity();
    }
    /**
     * Repeats setVisibility's two steps inline before opening FilterActivity, and leaves the tab
     * tints unchanged.
     */
    @OnClick(R.id.ivfilter)
    public void gotofilter(){
        visible=false;
        rldash.setVisibility(View.GONE);
        new Utils(HomeActivity.this).Gotowof(HomeActivity.this, FilterActivity.class,R.anim.fadein, R.anim.fadeout);
    }
    /**
     * Callers run this first and then tint only their own icon pink, so one icon stays
     * highlighted.
     */
    private void setdefaultcolor(){
        iv_home.setColorFilter(whitecolor, PorterDuff.Mode.SRC_ATOP);
        iv_message.setColorFilter(whitecolor, PorterDuff.Mode.SRC_ATOP);
        iv_notification.setColorFilter(whitecolor, PorterDuff.Mode.SRC_ATOP);
        iv_filter.setColorFilter(whitecolor, PorterDuff.Mode.SRC_ATOP);
        iv_menu.setColorFilter(whitecolor, PorterDuff.Mode.SRC_ATOP);

    }
    /**
     * The wrap has to happen here, before any layout is inflated, so Calligraphy can handle the
     * fonts of this activity's views.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        bindview();
        sethomefragment();
    }

    /**
     * ButterKnife.inject must follow setContentView, because the injector requires views that
     * exist only once the layout is inflated; ll_menu is found by hand and wired apart from the
     * injected listeners.
     */
    private void bindview() {
        ButterKnife.inject(this);
        context = HomeActivity.this;
        pinkcolor = context.getResources().getColor(R.color.pinklight);
        whitecolor = context.getResources().getColor(R.color.white);
        ll_menu = (LinearLayout) findViewById(R.id.ll_menu);
        // Menu button toggles the dashboard overlay
        ll_menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap tints the menu icon and flips the overlay: with visible false it
                // becomes true and rldash shows; a second tap sets false and hides it. A tab tap
                // in between hides it through setVisibility, so the next menu tap opens it again.
                setdefaultcolor();
                iv_menu.setColorFilter(pinkcolor, PorterDuff.Mode.SRC_ATOP);

                if(visible==true){
                visible=false;
                    rldash.setVisibility(View.GONE);
                }else{
                    visible=true;
                    rldash.setVisibility(View.VISIBLE);
                }

            }
        });
        // Both document dialogs load their HTML from app assets and fill the screen; outside
        // touches do not close them.
        dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(R.layout.dialog_terms_and_conditions);
        dgTAndCWebView = (WebView) dialog.findViewById(R.id.dgTAndCWebView);
        dgTAndCWebView.loadUrl("file:///android_asset/html/terms_and_conditions.html");
        Window window = dialog.getWindow();
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);


        dialog2 = new Dialog(this);
        dialog2.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog2.setCanceledOnTouchOutside(false);
        dialog2.setContentView(R.layout.dialog_privacy);
        dgPrivacyWebVIew = (WebView) dialog2.findViewById(R.id.dgPrivacywebview);
        dgPrivacyWebVIew.loadUrl("file:///android_asset/html/aboutus.html");
        Window window2 = dialog2.getWindow();
        window2.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);


        // Created here but not shown; deactivate shows it and both Volley listeners dismiss it.
        // setCancellable(true) lets the user close it early while the queued request carries on.
        hud = KProgressHUD.create(this)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel("Please wait..")
                .setCancellable(true)
                .setAnimationSpeed(1)
                .setDimAmount(0.5f);
    }

}
