/*
 * Opens the search-by-id screen from the home filter tab and checks three outcomes. An empty id
 * shows a field error and starts nothing. The member's id with the SM prefix lists exactly that
 * member. An id with no member gives a mismatch toast on the results screen.
 */
package com.garvalia.muslimrishtey;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.garvalia.muslimrishtey.Activity.FilteredProfilesActivity;
import com.garvalia.muslimrishtey.Activity.HomeActivity;
import com.garvalia.muslimrishtey.Activity.SearchByIDActivity;
import com.garvalia.muslimrishtey.Classes.UserProfiles;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class SearchByIdTest extends AppTest {

    @Test
    public void searchTabFindsMemberByIdAndRefusesEmptyOrUnknownId() throws Exception {
        logIn(member("Asha", "Female"), "Asha", "India");
        String rahil = member("Rahil", "Male");
        // A third member makes the single-row result show that the search narrows to one profile.
        member("Imran", "Male");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.ll_filter).performClick();
        Intent intent = next(home);
        assertEquals(SearchByIDActivity.class.getName(), intent.getComponent().getClassName());
        SearchByIDActivity search = Robolectric.buildActivity(SearchByIDActivity.class, intent).setup().get();
        EditText id = search.findViewById(R.id.etsearchid);

        search.findViewById(R.id.btnsearch).performClick();
        assertNull(next(search));
        // An empty id is refused on the field itself, and no intent is started.
        assertNotNull(id.getError());

        id.setText("SM" + rahil);
        search.findViewById(R.id.btnsearch).performClick();
        ListView list = Robolectric.buildActivity(FilteredProfilesActivity.class, next(search)).setup().get()
                .findViewById(R.id.listpartnerprofile);
        waitUntil(() -> list.getAdapter() != null);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Rahil", ((UserProfiles) list.getAdapter().getItem(0)).getName());

        id.setText("SM999");
        search.findViewById(R.id.btnsearch).performClick();
        // The activity is only set up, not kept, because the check is the toast the results screen
        // shows once the service answers.
        Robolectric.buildActivity(FilteredProfilesActivity.class, next(search)).setup();
        waitUntil(() -> "Profile Doesn't Match..".equals(ShadowToast.getTextOfLatestToast()));
    }
}
