package com.garvalia.muslimrishtey.Classes;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.app.AlertDialog;

/**
 * Shared helpers of the screens: moving between screens, the connection check and the height label.
 */
public class Utils {

    private final Context context;

    public Utils(Context context) {
        this.context = context;
    }

    /** Opens the screen with the given animations and finishes the calling one. */
    public void Goto(Activity activity, Class<?> target, int enterAnim, int exitAnim) {
        Gotowof(activity, target, enterAnim, exitAnim);
        activity.finish();
    }

    /** Opens the screen with the given animations; the calling one stays. */
    public void Gotowof(Activity activity, Class<?> target, int enterAnim, int exitAnim) {
        activity.startActivity(new Intent(activity, target));
        activity.overridePendingTransition(enterAnim, exitAnim);
    }

    public boolean checkInternetConenction() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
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
                        if (context instanceof Activity) {
                            ((Activity) context).finish();
                        }
                    }
                })
                .show();
    }

    /** The height as the spinners show it: "5.6" (5 ft 6 in, as updateprofile sends it) gives 5' 6". */
    public static String getStringHeight(String height) {
        String[] parts = height.split("\\.");
        String inches = parts.length > 1 ? parts[1] : "0";
        return parts[0] + "' " + inches + "\"";
    }
}
