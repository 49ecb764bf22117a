/*
 * Drives the member's own profile form. It loads the stored profile, edits and saves it, and
 * checks what the session and the service keep. It also deactivates the profile, round-trips every
 * height, and uploads a new photo once storage permission is granted. asha stores a complete
 * member and logs her in, filled waits for the form, select and save choose a spinner item and
 * submit, and stored reads the profile back. Changing the email and then the photo ends the
 * session and leads to the login screen.
 */
package com.garvalia.muslimrishtey;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.Switch;

import com.garvalia.muslimrishtey.Activity.HomeActivity;
import com.garvalia.muslimrishtey.Activity.LoginActivity;
import com.garvalia.muslimrishtey.Activity.ProfileActivity;
import com.garvalia.muslimrishtey.Classes.SessionManager;
import com.garvalia.muslimrishtey.Classes.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class ProfileTest extends AppTest {

    /** A member whose stored profile fills every field the form checks (its @Email refuses a .example domain). */
    private String asha() throws Exception {
        String id = member("Asha", "Female", "emailid", "asha@mail.com", "profilecreatefor", "Self",
                "educationlevel", "Graduate", "educationfield", "Arts", "workexperience", "2", "annualincome",
                "2 - 5 Lakh", "occupation", "Private Job", "presentcompany", "Acme", "profile", "Teacher",
                "weight", "55", "bodytype", "Slim", "skintone", "Fair", "smoke", "No", "drink", "No", "diet", "Veg",
                "aboutmyself", "Kind", "disability", "None");
        logIn(id, "Asha", "India");
        return id;
    }

    /** Waits for the form to fill and for the progress dialog of the calls it started to close. */
    private static ProfileActivity filled(ProfileActivity profile) {
        // Both conditions are needed: the name shows the profile has arrived, and the closed
        // progress dialog shows the calls started with it are done.
        waitUntil(() -> ((EditText) profile.findViewById(R.id.etname)).getText().length() > 0
                && !ShadowDialog.getLatestDialog().isShowing());
        return profile;
    }

    private JSONObject stored(String id) throws Exception {
        return post("getmyprofile", "profileid", id).getJSONArray("userprofiles").getJSONObject(0);
    }

    /**
     * Selects by label rather than position, so the test follows the array's wording; if no item
     * matches, the selection is left as it was.
     */
    private static void select(ProfileActivity profile, int spinner, String item) {
        Spinner s = profile.findViewById(spinner);
        for (int i = 0; i < s.getCount(); i++) {
            if (item.equals(s.getItemAtPosition(i))) {
                s.setSelection(i);
            }
        }
        // Idling lets the selection listener run before the caller goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void save(ProfileActivity profile) {
        // Clearing toasts first keeps a success toast from an earlier save from ending this wait
        // early.
        ShadowToast.reset();
        profile.findViewById(R.id.btnsubmit).performClick();
        waitUntil(() -> "Profile Edited Successfully..".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void editSaveAndDeactivateMyProfile() throws Exception {
        String me = asha();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.ll_menu).performClick();
        home.findViewById(R.id.ivdashprofile).performClick();
        ProfileActivity profile = filled(Robolectric.buildActivity(ProfileActivity.class, next(home)).setup().get());
        // Checks that stored values are mapped back onto spinner labels, such as a height shown as
        // 5' 6".
        assertEquals("5' 6\"", ((Spinner) profile.findViewById(R.id.spHeight)).getSelectedItem());
        assertEquals("Sunni", ((Spinner) profile.findViewById(R.id.spCaste)).getSelectedItem());
        assertEquals("Never Married", ((Spinner) profile.findViewById(R.id.spMaritalstatus)).getSelectedItem());
        assertTrue(((Switch) profile.findViewById(R.id.switch1)).isChecked());

        ((EditText) profile.findViewById(R.id.etname)).setText("Asha Khan");
        ((RadioButton) profile.findViewById(R.id.rbabroad)).setChecked(true);
        select(profile, R.id.spHeight, "5' 10\"");
        select(profile, R.id.spCommunity, "Other");
        select(profile, R.id.spCaste, "Shia");
        // Accepting the picker's preset date is refused as under 18; the date of birth checked
        // below is therefore not the picked one.
        profile.findViewById(R.id.etdob).performClick();
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Minimum age for registration is 18 years !", ShadowToast.getTextOfLatestToast());
        save(profile);
        SessionManager session = new SessionManager(profile);
        assertEquals("Asha Khan", session.getusername());
        assertEquals("Abroad", session.getlivein());
        // The session gets the saved name and living place, and religion reads Muslim.
        assertEquals("Muslim", session.getreligion());
        JSONObject now = stored(me);
        // Height 5' 10" is stored as 5.10: feet, a dot, then inches.
        assertEquals("Asha Khan Abroad 5.10 Shia Other 1995-04-10", now.getString("name") + " "
                + now.getString("livein") + " " + now.getString("height") + " " + now.getString("caste") + " "
                + now.getString("community") + " " + now.getString("dob"));

        // Turning the switch off deactivates the profile, and activatestatus reads "0" once the
        // call's dialog closes.
        profile.findViewById(R.id.switch1).performClick();
        waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals("0", stored(me).getString("activatestatus"));
    }

    @Test
    public void everyHeightOfTheFormIsStoredAndShownBackAlike() throws Exception {
        String me = asha();
        ProfileActivity profile = filled(Robolectric.buildActivity(ProfileActivity.class).setup().get());
        for (String height : profile.getResources().getStringArray(R.array.height_array)) {
            // Skips the placeholder entry.
            if (!height.equals("Select")) {
                select(profile, R.id.spHeight, height);
                save(profile);
                String stored = stored(me).getString("height");
                // The stored form is feet 4 to 7, a dot, then inches 0 to 11, for example 5.11.
                // Utils.getStringHeight must turn it back into the same label.
                assertTrue(stored, stored.matches("[4-7]\\.([0-9]|1[01])"));
                assertEquals(height, Utils.getStringHeight(stored));
            }
        }
    }

    @Test
    public void newPhotoIsUploadedOnlyWithThePermission() throws Exception {
        String me = asha();
        ProfileActivity profile = filled(Robolectric.buildActivity(ProfileActivity.class).setup().get());
        ((EditText) profile.findViewById(R.id.etemail)).setText("asha.khan@mail.com"); // the photo follows the new email
        save(profile);
        // Without storage permission, the photo tap only shows a denial toast.
        profile.findViewById(R.id.ivProfilePhoto).performClick();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Permission Denied"));

        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        pictures.mkdirs();
        // A 40 by 40 PNG in the public pictures folder gives the picker an image to list.
        try (FileOutputStream out = new FileOutputStream(new File(pictures, "me.png"))) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        profile.findViewById(R.id.ivProfilePhoto).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment picker = (DialogFragment) profile.getSupportFragmentManager().findFragmentByTag("TedBottomPicker");
        // The picker's list is found by walking its dialog's view tree.
        ListView images = find(picker.getDialog().getWindow().getDecorView(), ListView.class);
        images.performItemClick(null, 0, 0);
        // After the upload the screen closes, login is opened, and the session is logged out.
        waitUntil(profile::isFinishing);
        assertEquals(LoginActivity.class.getName(), next(profile).getComponent().getClassName());
        assertFalse(new SessionManager(profile).getLoginStatus());

        String image = stored(me).getString("imagename");
        // Fetches the uploaded file from the test server; a width of 300 shows the app resized the
        // 40-pixel image before upload.
        try (InputStream in = new URL("http://127.0.0.1:" + server.port()
                + "/matri/android_webservice/userimage/" + image).openStream()) {
            byte[] png = in.readAllBytes();
            assertEquals(300, BitmapFactory.decodeByteArray(png, 0, png.length).getWidth());
        }
    }

    /**
     * Depth-first search that returns the first view of the type, the root included, or null when
     * none is found. For a view that is not a group, the loop stops at once.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
