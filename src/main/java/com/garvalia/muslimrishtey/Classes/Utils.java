/*
 * Shared helpers for the screens. An instance bound to a Context checks connectivity and shows a
 * no-connection dialog that cannot be cancelled. Static methods format a stored height for display
 * and run the photo flow: storage permission, a bottom-sheet picker, a 5000 KB size check,
 * decoding, and scaling to 300x300. Another static method encodes a bitmap as a Base64 PNG for
 * upload. Gotowof starts the target over the caller with the given transition, and Goto does the
 * same and then finishes the caller.
 */
package com.garvalia.muslimrishtey.Classes;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.util.Base64;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermission;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;

import gun0912.tedbottompicker.TedBottomPicker;

/**
 * Shared helpers of the screens: moving between screens, the connection check and the height label.
 */
public class Utils {

    /**
     * Callback for pickPhoto; it runs only after a successful pick, with the already scaled
     * bitmap, and not when the size check, the permission or the decoding fails.
     */
    public interface OnPhotoPicked {
        void onPhotoPicked(Bitmap bitmap);
    }

    /**
     * Used by the connectivity check and the dialog; the dialog's OK finishes this context only
     * when it is an Activity.
     */
    private final Context context;

    public Utils(Context context) {
        this.context = context;
    }

    /** Opens the screen with the given animations and finishes the calling one. */
    public void Goto(Activity activity, Class<?> target, int enterAnim, int exitAnim) {
        // Starts the target first, so the transition is set while the caller is still running,
        // then finishes the caller so going back does not return to it.
        Gotowof(activity, target, enterAnim, exitAnim);
        activity.finish();
    }

    /** Opens the screen with the given animations; the calling one stays. */
    public void Gotowof(Activity activity, Class<?> target, int enterAnim, int exitAnim) {
        activity.startActivity(new Intent(activity, target));
        // Called right after startActivity, so it applies to the transition that call just began.
        activity.overridePendingTransition(enterAnim, exitAnim);
    }

    public boolean checkInternetConenction() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager is treated as offline, the same as having no active
        // network.
        NetworkInfo network = manager == null ? null : manager.getActiveNetworkInfo();
        return network != null && network.isConnected();
    }

    public void shownointernetconnectiondialog() {
        new AlertDialog.Builder(context)
                .setTitle("No Internet Connection")
                .setMessage("Please check your internet connection and try again.")
                .setCancelable(false)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // With an Activity context, OK also finishes that screen; with any other
                        // context, only the dialog closes.
                        if (context instanceof Activity) {
                            ((Activity) context).finish();
                        }
                    }
                })
                .show();
    }

    /** The height as the spinners show it: "5.6" (5 ft 6 in, as updateprofile sends it) gives 5' 6". */
    public static String getStringHeight(String height) {
        // Splits on a literal dot: "5.6" gives 5' 6", "5.10" gives 5' 10", and "5" has no dot and
        // gives 5' 0". A null height throws.
        String[] parts = height.split("\\.");
        String inches = parts.length > 1 ? parts[1] : "0";
        return parts[0] + "' " + inches + "\"";
    }

    /**
     * Lets the member pick a photo as ProfileActivity does: the storage permission, the picker, at most 5 MB;
     * the photo is handed on scaled to 300x300.
     */
    public static void pickPhoto(final AppCompatActivity activity, final String title, final OnPhotoPicked listener) {
        PermissionListener permissionlistener = new PermissionListener() {
            @Override
            public void onPermissionGranted() {
                new TedBottomPicker.Builder(activity)
                        .setOnImageSelectedListener(new TedBottomPicker.OnImageSelectedListener() {
                            @Override
                            public void onImageSelected(Uri uri) {
                                try {
                                    long size;
                                    // When the resolver knows no type for the URI, its path is
                                    // measured as a file; otherwise the provider's SIZE column is
                                    // read.
                                    if (activity.getContentResolver().getType(uri) == null) {
                                        size = new File(uri.getPath()).length();
                                    } else {
                                        Cursor returnCursor = activity.getContentResolver().query(uri, null, null, null, null);
                                        // Only the first row is read; a null cursor or a missing
                                        // column throws, and the catch below reports it.
                                        returnCursor.moveToFirst();
                                        size = returnCursor.getLong(returnCursor.getColumnIndex(OpenableColumns.SIZE));
                                    }
                                    // The size is compared in whole KB: 5,120,000 bytes is 5000 KB
                                    // and passes, while 5,121,024 bytes is 5001 KB and is refused.
                                    if ((size / 1024) <= 5000) {
                                        Bitmap bitmap = BitmapFactory.decodeStream(activity.getContentResolver().openInputStream(uri));
                                        // Scaled to exactly 300x300 whatever the original aspect
                                        // ratio, with filtering on.
                                        listener.onPhotoPicked(Bitmap.createScaledBitmap(bitmap, 300, 300, true));
                                    } else {
                                        Toast.makeText(activity, "Please select photo less than " + 5 + " MB in size.", Toast.LENGTH_SHORT).show();
                                    }
                                } catch (Exception e) {
                                    // A failure in measuring, decoding or scaling is shown to the
                                    // member as the exception text, and no callback runs.
                                    e.printStackTrace();
                                    Toast.makeText(activity, e.toString(), Toast.LENGTH_LONG).show();
                                }
                            }
                        })
                        .setTitle(title)
                        .setPeekHeight(activity.getResources().getDisplayMetrics().heightPixels / 2)
                        .create()
                        .show(activity.getSupportFragmentManager());
            }

            @Override
            public void onPermissionDenied(ArrayList<String> deniedPermissions) {
                // Lists the refused permissions; the picker is not opened in this case.
                Toast.makeText(activity, "Permission Denied\n" + deniedPermissions.toString(), Toast.LENGTH_SHORT).show();
            }
        };
        // The picker opens only from onPermissionGranted, so nothing is shown until the storage
        // permission is held.
        new TedPermission(activity)
                .setPermissionListener(permissionlistener)
                .setDeniedMessage("If you reject permission,you can not use this service\n\nPlease turn on permissions at [Setting] > [Permission]")
                .setPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .check();
    }

    /** The photo as the backend takes it: PNG, Base64 (as ProfileActivity's EncodePhoto does). */
    public static String encodePhoto(Bitmap bitmap) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        // PNG is lossless, so the quality of 60 does not change the bytes produced.
        bitmap.compress(Bitmap.CompressFormat.PNG, 60, byteArrayOutputStream);
        // DEFAULT inserts line breaks every 76 characters, so the result spans several lines.
        return Base64.encodeToString(byteArrayOutputStream.toByteArray(), Base64.DEFAULT);
    }
}
