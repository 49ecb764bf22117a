/*
 * Exercises the filter screen. With nothing chosen it refuses with a toast. With age, height,
 * religion and caste chosen, it stores the choices in RegStaticVar and starts a results screen
 * that lists only matching members. A second test walks every age and height entry to check that
 * the stored value is the label's number, and switches religions to check that the caste options
 * follow. select sets a spinner and idles the looper so its selection listener runs before the
 * next step.
 */
package com.garvalia.muslimrishtey;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ListView;
import android.widget.Spinner;

import com.garvalia.muslimrishtey.Activity.FilterActivity;
import com.garvalia.muslimrishtey.Activity.FilteredProfilesActivity;
import com.garvalia.muslimrishtey.Activity.HomeActivity;
import com.garvalia.muslimrishtey.Classes.RegStaticVar;
import com.garvalia.muslimrishtey.Classes.UserProfiles;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class FilterTest extends AppTest {

    /**
     * Spinner selection callbacks are posted to the main looper, so idling is needed before
     * reading state they update, such as the caste adapter.
     */
    private static void select(FilterActivity filter, int id, int position) {
        ((Spinner) filter.findViewById(id)).setSelection(position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Gives a birth date age years and one day before today, so the member has already had this
     * year's birthday and is exactly age years old.
     */
    private static String dob(int age) {
        return LocalDate.now().minusYears(age).minusDays(1).toString();
    }

    @Test
    public void filterListsTheMatchingMembers() throws Exception {
        String me = member("Asha", "Female");
        // Only Imran should match. Sara differs in gender, Tall is 5.10 against the 5.9 limit,
        // Older is 26 against 25, and Shia has another caste. So the filter keeps members up to
        // the chosen age and height.
        member("Imran", "Male", "dob", dob(24), "height", "5.9");
        member("Sara", "Female", "dob", dob(24), "height", "5.9");
        member("Tall", "Male", "dob", dob(24), "height", "5.10");
        member("Older", "Male", "dob", dob(26), "height", "5.6");
        member("Shia", "Male", "dob", dob(22), "height", "5.6", "caste", "Shia");
        logIn(me, "Asha", "India");

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.ivfilter).performClick();
        FilterActivity filter = Robolectric.buildActivity(FilterActivity.class, next(home)).setup().get();
        // Pressing filter with nothing selected shows a toast and starts nothing.
        filter.findViewById(R.id.btnfilter).performClick();
        assertEquals("Select Filter", ShadowToast.getTextOfLatestToast());
        assertNull(next(filter));

        select(filter, R.id.spfAge, 3);        // 25 yrs
        select(filter, R.id.spfHeight, 6);     // 5.9 ft
        select(filter, R.id.spfReligion, 2);   // Muslim: the Muslim castes
        select(filter, R.id.spfCaste, 1);      // Sunni
        filter.findViewById(R.id.btnfilter).performClick();
        // Labels are stored without their units, so "25 yrs" is kept as "25" and "5.9 ft" as
        // "5.9".
        assertEquals("25", RegStaticVar.Agefilter);
        assertEquals("5.9", RegStaticVar.Heightfilter);

        // The results screen is built from the intent FilterActivity started.
        FilteredProfilesActivity found = Robolectric.buildActivity(FilteredProfilesActivity.class, next(filter))
                .setup().get();
        ListView list = found.findViewById(R.id.listpartnerprofile);
        // Results load asynchronously, and the adapter stays null until they arrive.
        waitUntil(() -> list.getAdapter() != null);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            names.add(((UserProfiles) list.getAdapter().getItem(i)).getName());
        }
        assertEquals(List.of("Imran"), names);
    }

    @Test
    public void labelsCutToNumbersAndCastesFollowTheReligion() {
        FilterActivity filter = Robolectric.buildActivity(FilterActivity.class).setup().get();
        Spinner age = filter.findViewById(R.id.spfAge), height = filter.findViewById(R.id.spfHeight);
        // Index 0 is skipped. Each later label must equal the stored number plus " yrs"; for
        // example, a stored "25" must come from the label "25 yrs".
        for (int i = 1; i < age.getCount(); i++) {
            select(filter, R.id.spfAge, i);
            filter.findViewById(R.id.btnfilter).performClick();
            assertEquals(age.getSelectedItem(), Integer.parseInt(RegStaticVar.Agefilter) + " yrs");
        }
        for (int i = 1; i < height.getCount(); i++) {
            select(filter, R.id.spfHeight, i);
            filter.findViewById(R.id.btnfilter).performClick();
            // The stored height goes through Double.parseDouble, so each label must read as Java
            // prints the double; "5.9" gives "5.9 ft".
            assertEquals(height.getSelectedItem(), Double.parseDouble(RegStaticVar.Heightfilter) + " ft");
        }
        // Expected caste at index 1 for each religion; null expects the caste spinner to have no
        // adapter after Buddhist is chosen.
        String[][] firstCaste = {{"Hindu", "Brahmin"}, {"Muslim", "Sunni"}, {"Christian", "Catholic"},
                {"Sikh", "Jat"}, {"Jain", "Digambar"}, {"Buddhist", null}};
        List<String> religions = Arrays.asList(filter.getResources().getStringArray(R.array.religion));
        Spinner religion = filter.findViewById(R.id.spfReligion), caste = filter.findViewById(R.id.spfCaste);
        for (String[] pair : firstCaste) {
            // Positions are looked up in the religion resource array, so the test does not depend
            // on the order of that array.
            select(filter, R.id.spfReligion, religions.indexOf(pair[0]));
            assertEquals(pair[0], pair[1], caste.getAdapter() == null ? null : caste.getAdapter().getItem(1));
            filter.findViewById(R.id.btnfilter).performClick();
            assertEquals(pair[0], religion.getSelectedItem());
            assertEquals(pair[0], RegStaticVar.Religionfilter);
            // The caste filter is expected to be the empty string after only a religion is
            // applied.
            assertEquals("", RegStaticVar.Castefilter);
        }
    }
}
