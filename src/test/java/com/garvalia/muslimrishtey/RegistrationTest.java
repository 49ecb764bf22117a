/*
 * Walks the four registration screens from splash to the feed. It also checks the rules these
 * screens enforce: minimum age, unique email, placeholder spinners and a caste chosen by religion.
 * Each screen is built from the intent the previous one started, and open checks that the intent
 * names the expected screen. The answers are read back first through the login service call, then
 * by logging in through the app, where the feed shows two profiles with Zara second.
 */
package com.garvalia.muslimrishtey;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.garvalia.muslimrishtey.Activity.HomeActivity;
import com.garvalia.muslimrishtey.Activity.LoginActivity;
import com.garvalia.muslimrishtey.Activity.SplashActivity;
import com.garvalia.muslimrishtey.Activity.Registration.BasicDetailsActivity;
import com.garvalia.muslimrishtey.Activity.Registration.ProfileDetailsActivity;
import com.garvalia.muslimrishtey.Activity.Registration.PhysicalAttributeActivity;
import com.garvalia.muslimrishtey.Activity.Registration.ProfilePhotoActivity;
import com.garvalia.muslimrishtey.Classes.RegStaticVar;
import com.garvalia.muslimrishtey.Classes.UserProfiles;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Calendar;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class RegistrationTest extends AppTest {

    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        // Asserting the target first makes a wrong navigation fail here, not as an odd error
        // inside the next screen.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Takes id and text pairs; for example (etname, "Omar", etemail, "x") sets two fields, and an
     * odd count fails on the missing text.
     */
    private static void type(Activity a, Object... idsAndTexts) {
        for (int i = 0; i < idsAndTexts.length; i += 2)
            ((EditText) a.findViewById((Integer) idsAndTexts[i])).setText((String) idsAndTexts[i + 1]);
    }

    private static void select(Activity a, int id, int position) {
        ((Spinner) a.findViewById(id)).setSelection(position);
        // Idles so the spinner's selection listener runs; that listener can change other views,
        // such as the caste list.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Picks in the DOB dialog the day `yearsBack` years before today, moved on by `daysAfter` days. */
    private static void pickDob(Activity a, int yearsBack, int daysAfter) {
        a.findViewById(R.id.etdob).performClick();
        // For example, yearsBack 18 and daysAfter 1 gives the day after the date exactly 18 years
        // ago, one day too young.
        Calendar c = Calendar.getInstance();
        c.add(Calendar.YEAR, -yearsBack);
        c.add(Calendar.DAY_OF_MONTH, daysAfter);
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void basicDetails(Activity a, String name, String email) {
        // Position 0 of each spinner is the placeholder, so 1 picks the first real entry.
        select(a, R.id.spProfileCreator, 1);
        type(a, R.id.etname, name, R.id.etemail, email, R.id.etmobileno, "9876543210", R.id.etpassword, "pw1",
                R.id.etcpassword, "pw1");
        // Twenty-five years back passes the age check with room to spare.
        pickDob(a, 25, 0);
        a.findViewById(R.id.btnnext).performClick();
    }

    private static void profileDetails(Activity a, int religion, int caste) {
        type(a, R.id.etcity, "Pune", R.id.etstate, "Goa", R.id.eteducationfield, "Science", R.id.etworkexperience, "3");
        for (int id : new int[]{R.id.spMaritalstatus, R.id.spEducationlevel, R.id.spannualincome, R.id.spoccupation})
            select(a, id, 1);
        select(a, R.id.spReligion, religion);
        select(a, R.id.spCaste, caste);
        a.findViewById(R.id.btnnext).performClick();
    }

    @Test
    public void newMemberRegistersLogsInAndSeesTheFeed() throws Exception {
        member("Zara", "Female");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Advances the clock past the splash delay so the splash screen starts the login screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        LoginActivity login = open(LoginActivity.class, next(splash));
        login.findViewById(R.id.tvregister).performClick();

        BasicDetailsActivity basic = open(BasicDetailsActivity.class, next(login));
        basicDetails(basic, "Omar", "omar@mail.com");
        // The next screen starts only after the email check returns, so the test waits for it.
        waitUntil(() -> shadowOf(basic).peekNextStartedActivity() != null);

        ProfileDetailsActivity details = open(ProfileDetailsActivity.class, next(basic));
        // Religion 2 with caste 1 is stored as Sunni, which is checked after registration.
        profileDetails(details, 2, 1);

        Activity physical = open(PhysicalAttributeActivity.class, next(details));
        type(physical, R.id.etpresentcompany, "Acme", R.id.etprofile, "Engineer", R.id.etaboutmyself, "Kind",
                R.id.etweight, "55");
        // Height position 13 is stored as 5.6, which is checked below.
        select(physical, R.id.spHeight, 13);
        for (int id : new int[]{R.id.spBodytype, R.id.spSkintone, R.id.spDisability}) select(physical, id, 1);
        physical.findViewById(R.id.btnnext).performClick();

        ProfilePhotoActivity photo = open(ProfilePhotoActivity.class, next(physical));
        photo.findViewById(R.id.btnsubmit).performClick();
        // Submitting without a photo is refused with a toast.
        assertEquals("Please select profile photo", ShadowToast.getTextOfLatestToast());
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        // A small PNG in the public pictures folder gives the picker an image; the permission
        // grant below lets the picker open.
        try (FileOutputStream out = new FileOutputStream(new File(dir, "me.png"))) {
            Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        photo.findViewById(R.id.ivProfilePhoto).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ListView images = findList(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        // Tapping the first image chooses it as the profile photo.
        images.performItemClick(images.getChildAt(0), 0, 0);
        photo.findViewById(R.id.btnsubmit).performClick();
        waitUntil(photo::isFinishing);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Registration"));

        // Reads the stored profile back by logging in through the service with the new
        // credentials.
        JSONObject me = post("login", "email", "omar@mail.com", "password", "pw1")
                .getJSONArray("userprofiles").getJSONObject(0);
        assertEquals("5.6", me.getString("height"));
        assertEquals("Sunni", me.getString("caste"));
        assertFalse(me.getString("imagename").isEmpty());

        login = open(LoginActivity.class, next(photo));
        type(login, R.id.etemail, "omar@mail.com", R.id.etpassword, "pw1");
        login.findViewById(R.id.btnlogin).performClick();
        waitUntil(login::isFinishing);
        HomeActivity home = open(HomeActivity.class, next(login));
        ListView feed = home.findViewById(R.id.listpartnerprofile);
        // The wait asks for more than one row, and then exactly two are expected, with Zara at
        // position 1.
        waitUntil(() -> feed.getAdapter() != null && feed.getAdapter().getCount() > 1);
        assertEquals(2, feed.getAdapter().getCount());
        assertEquals("Zara", ((UserProfiles) feed.getAdapter().getItem(1)).getName());
    }

    /**
     * Depth-first search like ProfileTest's finder but fixed to ListView; returns null when there
     * is none.
     */
    private static ListView findList(View v) {
        if (v instanceof ListView) return (ListView) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            ListView list = findList(((ViewGroup) v).getChildAt(i));
            if (list != null) return list;
        }
        return null;
    }

    @Test
    public void dobNeedsEighteenYearsAndATakenEmailIsRefused() throws Exception {
        BasicDetailsActivity basic = Robolectric.buildActivity(BasicDetailsActivity.class).setup().get();
        EditText dob = basic.findViewById(R.id.etdob);
        // One day short of 18 is refused and the field stays empty; exactly 18 today is accepted.
        pickDob(basic, 18, 1);
        assertEquals("Minimum age for registration is 18 years !", ShadowToast.getTextOfLatestToast());
        assertEquals("", dob.getText().toString());
        pickDob(basic, 18, 0);
        assertFalse(dob.getText().toString().isEmpty());

        // An existing member with the same email makes the service refuse the account, and no next
        // screen starts.
        member("Imran", "Male", "emailid", "imran@mail.com");
        basicDetails(basic, "Imran", "imran@mail.com");
        waitUntil(() -> ShadowToast.getTextOfLatestToast().startsWith("Account already created"));
        assertNull(next(basic));
    }

    @Test
    public void selectSpinnerIsRefusedAndReligionPicksTheCasteList() {
        // Built without an intent; the answers are read back from the shared RegStaticVar fields.
        ProfileDetailsActivity details = Robolectric.buildActivity(ProfileDetailsActivity.class).setup().get();
        profileDetails(details, 1, 1);
        // Religion 1 with caste 1 gives Brahmin.
        assertEquals("Brahmin", RegStaticVar.caste);
        assertEquals(PhysicalAttributeActivity.class.getName(), next(details).getComponent().getClassName());

        // Putting the placeholder back makes the next tap refuse with a toast and start nothing.
        select(details, R.id.spMaritalstatus, 0);
        details.findViewById(R.id.btnnext).performClick();
        assertEquals("Please Select Marital Status", ShadowToast.getTextOfLatestToast());
        assertNull(next(details));

        select(details, R.id.spMaritalstatus, 1);
        // Religion position 6 disables the caste spinner, and the caste is taken as Buddhist.
        select(details, R.id.spReligion, 6);
        assertFalse(details.findViewById(R.id.spCaste).isEnabled());
        details.findViewById(R.id.btnnext).performClick();
        assertEquals("Buddhist", RegStaticVar.caste);
        assertEquals(PhysicalAttributeActivity.class.getName(), next(details).getComponent().getClassName());
    }
}
