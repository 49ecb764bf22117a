package com.garvalia.muslimrishtey.Activity;

import android.Manifest;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.OpenableColumns;
import android.support.v7.app.AppCompatActivity;
import android.util.Base64;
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
import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermission;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.garvalia.muslimrishtey.Classes.MyApplication;
import com.garvalia.muslimrishtey.Classes.SessionManager;
import com.garvalia.muslimrishtey.R;

import gun0912.tedbottompicker.TedBottomPicker;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class MultipleImageUploadActivity extends AppCompatActivity {

    ImageView ivback, ivmultipleimage;
    KProgressHUD hud;
    Bitmap bitmap;
    String encodedPhoto;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_multiple_image_upload);
        bindview();

        ivback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        ivmultipleimage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                PermissionListener permissionlistener = new PermissionListener() {
                    @Override
                    public void onPermissionGranted() {
                        final TedBottomPicker bottomSheetDialogFragment = new TedBottomPicker.Builder(MultipleImageUploadActivity.this)
                                .setOnImageSelectedListener(new TedBottomPicker.OnImageSelectedListener() {
                                    @Override
                                    public void onImageSelected(Uri uri) {
                                        try {
                                            long size = 0;
                                            if (getContentResolver().getType(uri) == null) {
                                                size = new File(uri.getPath()).length();
                                            } else {
                                                Cursor returnCursor = getContentResolver().query(uri, null, null, null, null);
                                                int sizeIndex = returnCursor.getColumnIndex(OpenableColumns.SIZE);
                                                returnCursor.moveToFirst();
                                                size = returnCursor.getLong(sizeIndex);
                                            }

                                            if ((size / 1024) <= 5000) {
                                                Glide.with(MultipleImageUploadActivity.this)
                                                        .load(uri)
                                                        .into(ivmultipleimage);

                                                bitmap = BitmapFactory.decodeStream(getContentResolver().openInputStream(uri));
                                                bitmap = Bitmap.createScaledBitmap(bitmap, 300, 300, true);
                                                hud.show();
                                                new EncodePhoto().execute();
                                            } else {
                                                Toast.makeText(MultipleImageUploadActivity.this, "Please select photo less than " + 5 + " MB in size.", Toast.LENGTH_SHORT).show();
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            Toast.makeText(MultipleImageUploadActivity.this, e.toString(), Toast.LENGTH_LONG).show();
                                        }
                                    }
                                })
                                .setTitle("Select Image")
                                .setPeekHeight(getResources().getDisplayMetrics().heightPixels / 2)
                                .create();
                        bottomSheetDialogFragment.show(getSupportFragmentManager());
                    }

                    @Override
                    public void onPermissionDenied(ArrayList<String> deniedPermissions) {
                        Toast.makeText(MultipleImageUploadActivity.this, "Permission Denied\n" + deniedPermissions.toString(), Toast.LENGTH_SHORT).show();
                    }
                };

                new TedPermission(MultipleImageUploadActivity.this)
                        .setPermissionListener(permissionlistener)
                        .setDeniedMessage("If you reject permission,you can not use this service\n\nPlease turn on permissions at [Setting] > [Permission]")
                        .setPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .check();
            }
        });
    }

    private class EncodePhoto extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.PNG, 60, byteArrayOutputStream);
            byte[] imageBytes = byteArrayOutputStream.toByteArray();
            encodedPhoto = Base64.encodeToString(imageBytes, Base64.DEFAULT);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            uploadimage(encodedPhoto);
        }
    }

    private void uploadimage(final String encodedPhoto1) {
        StringRequest stringPostRequest = new StringRequest(Request.Method.POST,
                "http://app.example/matri/android_webservice/uploadmultipleimage.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String stringResponse) {
                        hud.dismiss();
                        try {
                            JSONObject response = new JSONObject(stringResponse);
                            if (response.getString("success").equals("1")) {
                                Toast.makeText(MultipleImageUploadActivity.this, "Image Uploaded Successfully..", Toast.LENGTH_SHORT).show();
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
                        Toast.makeText(MultipleImageUploadActivity.this, "Could not connect", Toast.LENGTH_LONG).show();
                        Log.e("Volley", error.toString());
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("profileid", new SessionManager(MultipleImageUploadActivity.this).getuserid());
                params.put("encoded_string", encodedPhoto1);
                return params;
            }
        };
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

    private void bindview() {
        ivback = (ImageView) findViewById(R.id.ivback);
        ivmultipleimage = (ImageView) findViewById(R.id.ivmultipleimage);
        hud = KProgressHUD.create(MultipleImageUploadActivity.this)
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
