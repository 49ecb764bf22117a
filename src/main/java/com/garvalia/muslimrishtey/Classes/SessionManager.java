/*
 * Persists the logged-in member's session in one private SharedPreferences file: a login flag plus
 * string fields for id, name, email, mobile number, country, religion, account status and a
 * partner id and name. Each setter writes its key through apply(), so the new value is visible to
 * getters at once while the disk write happens in the background. Each string getter falls back to
 * "" when its key was never written or the file was cleared, and the login flag falls back to
 * false. Instances made from any Context share the same file, so a value set through one is read
 * through another.
 */
package com.garvalia.muslimrishtey.Classes;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The logged-in member's session, kept in SharedPreferences.
 */
public class SessionManager {

    /**
     * Every instance opens this same file name, so all screens see one session.
     */
    private static final String PREF_NAME = "matri_session";
    private static final String KEY_LOGIN_STATUS = "loginstatus";
    private static final String KEY_USER_ID = "userid";
    private static final String KEY_USER_NAME = "username";
    private static final String KEY_USER_EMAIL = "useremail";
    private static final String KEY_USER_MOBILE = "usermobileno";
    private static final String KEY_LIVEIN = "livein";
    private static final String KEY_RELIGION = "religion";
    private static final String KEY_ACC_STATUS = "acc_status";
    private static final String KEY_PARTNER_ID = "partnerid";
    private static final String KEY_PARTNER_NAME = "partnername";

    private final SharedPreferences pref;

    public SessionManager(Context context) {
        pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Each call opens its own editor and applies one key, so setting several fields means several
     * separate apply calls.
     */
    private void put(String key, String value) {
        pref.edit().putString(key, value).apply();
    }

    public void setLoginStatus(boolean status) {
        pref.edit().putBoolean(KEY_LOGIN_STATUS, status).apply();
    }

    public boolean getLoginStatus() {
        // A fresh install or a cleared session reads as logged out.
        return pref.getBoolean(KEY_LOGIN_STATUS, false);
    }

    public void setuserid(String userid) {
        put(KEY_USER_ID, userid);
    }

    public String getuserid() {
        return pref.getString(KEY_USER_ID, "");
    }

    public void setusername(String username) {
        put(KEY_USER_NAME, username);
    }

    public String getusername() {
        return pref.getString(KEY_USER_NAME, "");
    }

    public void setuseremail(String useremail) {
        put(KEY_USER_EMAIL, useremail);
    }

    public String getuseremail() {
        return pref.getString(KEY_USER_EMAIL, "");
    }

    public void setusermobileno(String usermobileno) {
        put(KEY_USER_MOBILE, usermobileno);
    }

    public String getusermobileno() {
        return pref.getString(KEY_USER_MOBILE, "");
    }

    public void setlivein(String livein) {
        put(KEY_LIVEIN, livein);
    }

    public String getlivein() {
        return pref.getString(KEY_LIVEIN, "");
    }

    public void setreligion(String religion) {
        put(KEY_RELIGION, religion);
    }

    public String getreligion() {
        return pref.getString(KEY_RELIGION, "");
    }

    public void setacc_status(String acc_status) {
        put(KEY_ACC_STATUS, acc_status);
    }

    public String getacc_status() {
        return pref.getString(KEY_ACC_STATUS, "");
    }

    public void setpartnerid(String partnerid) {
        put(KEY_PARTNER_ID, partnerid);
    }

    public String getpartnerid() {
        return pref.getString(KEY_PARTNER_ID, "");
    }

    public void setpartnername(String partnername) {
        put(KEY_PARTNER_NAME, partnername);
    }

    public String getpartnername() {
        return pref.getString(KEY_PARTNER_NAME, "");
    }

    public void clearPreference() {
        // Removes every key, the login flag included, so afterwards every getter returns its
        // default, "" or false.
        pref.edit().clear().apply();
    }
}
