/*
 * Checks that the dashboard rate entry opens RateActivity, which starts a view intent for the
 * app's Play Store page and then closes itself.
 */
package com.garvalia.muslimrishtey;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.garvalia.muslimrishtey.Activity.HomeActivity;
import com.garvalia.muslimrishtey.Activity.RateActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class RateTest extends AppTest {

    @Test
    public void dashboardRateOpensStorePage() {
        logIn("1", "Asha", "India");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The menu is opened first so that the rate icon on the dashboard can be clicked.
        home.findViewById(R.id.ll_menu).performClick();
        home.findViewById(R.id.ivdashrate).performClick();
        RateActivity rate = Robolectric.buildActivity(RateActivity.class, next(home)).setup().get();
        Intent store = next(rate);
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.garvalia.muslimrishtey", store.getDataString());
        assertTrue(rate.isFinishing());
    }
}
