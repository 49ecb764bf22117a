/*
 * Shows all images of the partner whose id is held in Staticvars.partnerid, which
 * NotificationActivity, for example, sets when a row is tapped. onCreate builds the HUD, hides
 * both the single-image view and the slider, and calls selectuserimages to post the id with
 * Volley. The response decides which of the two views to reveal and fills both with image URLs.
 * The request is tagged with this activity so that onDestroy can cancel it before the views are
 * gone.
 */
package com.garvalia.muslimrishtey.Activity;

import android.content.Context;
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
import com.bumptech.glide.Glide;
import com.bumptech.glide.signature.StringSignature;
import com.daimajia.slider.library.Animations.DescriptionAnimation;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.TextSliderView;
import com.daimajia.slider.library.Tricks.ViewPagerEx;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.garvalia.muslimrishtey.Classes.MyApplication;
import com.garvalia.muslimrishtey.Classes.Staticvars;
import com.garvalia.muslimrishtey.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class PartnerMultipleImagesActivity extends AppCompatActivity implements ViewPagerEx.OnPageChangeListener{

    SliderLayout imageSlider;
    KProgressHUD hud;
    ImageView ivpartnerfullimage,ivtoolclose;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_partner_multiple_images);

        hud = KProgressHUD.create(this)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel("Please wait..")
                .setCancellable(true)
                .setAnimationSpeed(1)
                .setDimAmount(0.5f);

        ivpartnerfullimage = (ImageView)findViewById(R.id.ivpartnerfullimage);
        ivtoolclose = (ImageView)findViewById(R.id.ivtoolclose);
        imageSlider =(SliderLayout)findViewById(R.id.slider);
        // Both views stay hidden while loading. On a network error or a parse failure they remain
        // hidden.
        imageSlider.setVisibility(View.GONE);
        ivpartnerfullimage.setVisibility(View.GONE);

        selectuserimages();
        // Registered so the activity receives page events, though all three callbacks below are
        // empty.
        imageSlider.addOnPageChangeListener(this);

        ivtoolclose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                onBackPressed();
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onDestroy() {
        // The activity is passed here, the same object set as the request's tag, so a reply
        // arriving after destroy does not reach the listener and touch released views.
        MyApplication.getInstance().cancelReqQueue(this);
        super.onDestroy();
    }

    private void selectuserimages()
    {
        hud.show();
        StringRequest stringPostRequest = new StringRequest(Request.Method.POST, "https://app.example/matri/android_webservice/getpartnerimages.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String stringResponse) {


                try {
                    hud.dismiss();
                    JSONObject response = new JSONObject(stringResponse);
                    JSONArray jsonArray = response.getJSONArray("userimages");

                    // Exactly one image uses the plain image view. Any other count uses the
                    // slider, including zero, which reveals an empty slider.
                    if(jsonArray.length()==1)
                    {
                        imageSlider.setVisibility(View.GONE);
                        ivpartnerfullimage.setVisibility(View.VISIBLE);
                    }
                    else
                    {
                        imageSlider.setVisibility(View.VISIBLE);
                        ivpartnerfullimage.setVisibility(View.GONE);
                    }

                    HashMap<String,String> url_maps = new HashMap<String,String>();
                    for (int i=0;i<jsonArray.length();i++)
                    {
                        String imagename = jsonArray.getJSONObject(i).getString("imagename");

                        // Each image is loaded into the same image view, and each new load
                        // replaces the previous one on that view, so with several images the last
                        // one wins while the view stays hidden. The signature changes every 30
                        // seconds: at 61000 ms it is "2", and at 90000 ms it becomes "3". Glide's
                        // cache key therefore changes and the image is fetched again.
                        Glide.with(PartnerMultipleImagesActivity.this)
                                .load("https://app.example/matri/android_webservice/userimage/"+imagename)
                                .signature(new StringSignature(Long.toString(System.currentTimeMillis() / 30000)))
                                .into(ivpartnerfullimage);

                        url_maps.put(imagename, "https://app.example/matri/android_webservice/userimage/"+imagename);

                        // One slide per image; CenterInside scales each picture to fit entirely
                        // inside the slide.
                        TextSliderView textSliderView = new TextSliderView(PartnerMultipleImagesActivity.this);
                        textSliderView
                                .image("https://app.example/matri/android_webservice/userimage/"+imagename)
                                .setScaleType(BaseSliderView.ScaleType.CenterInside);
                        // The image URL is stored in the slide's bundle under "extra"; nothing in
                        // this activity reads it back.
                        textSliderView.bundle(new Bundle());
                        textSliderView.getBundle()
                                .putString("extra","https://app.example/matri/android_webservice/userimage/"+imagename);
                        imageSlider.addSlider(textSliderView);
                    }

                    // Slider style and timing are set once, after all slides are added; 3000 ms is
                    // the delay between automatic page changes.
                    imageSlider.setPresetTransformer(SliderLayout.Transformer.DepthPage);
                    imageSlider.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
                    imageSlider.setCustomAnimation(new DescriptionAnimation());
                    imageSlider.setDuration(3000);

                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                    Toast.makeText(PartnerMultipleImagesActivity.this, "Something went wrong, please try again", Toast.LENGTH_LONG).show();

                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                hud.dismiss();
                // Connection and server errors leave both image views hidden; only this toast and
                // the log entry report the failure.
                Toast.makeText(PartnerMultipleImagesActivity.this,"Could not connect",Toast.LENGTH_LONG).show();
                Log.e("Volley", error.toString());
            }
        }) {

            @Override
            protected Map<String, String> getParams() {

                Map<String, String> params = new HashMap<>();
                // Staticvars.partnerid is read when Volley builds the body, so it must already be
                // set by the screen that opened this one.
                params.put("profileid", Staticvars.partnerid);
                return params;
            }
        };

        // A 30000 ms timeout with no retries, so one attempt only, and no caching, so each visit
        // fetches the current image list.
        RetryPolicy policy = new DefaultRetryPolicy(30000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        stringPostRequest.setRetryPolicy(policy);
        stringPostRequest.setShouldCache(false);
        MyApplication.getInstance().addToReqQueue(stringPostRequest.setTag(this));

    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    /**
     * All three page callbacks are intentionally empty; the slider advances and animates itself.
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
}
