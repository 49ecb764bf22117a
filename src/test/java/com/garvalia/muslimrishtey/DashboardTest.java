/*
 * Drives the home screen's dashboard menu for a logged-in member and checks each item. The privacy
 * and terms items load pages in dialog web views, share opens a chooser, and exit finishes the
 * activity. Deactivate asks for confirmation before it changes the server's activatestatus. choose
 * opens the menu and clicks one item, shownPage reads the loaded URL from the newest dialog, and
 * activatestatus queries the test server, so the test checks server state as well as the screen.
 */
package com.garvalia.muslimrishtey;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.webkit.WebView;

import com.garvalia.muslimrishtey.Activity.HomeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class DashboardTest extends AppTest {

    /**
     * Set in the test before choose or shownPage runs; choose dereferences it, so calling choose
     * earlier throws NullPointerException.
     */
    private HomeActivity home;

    /** Opens the dashboard with the menu button and clicks one of its items. */
    private void choose(int item) {
        home.findViewById(R.id.ll_menu).performClick();
        // The menu click must leave the dashboard panel visible; otherwise the item click below
        // would hit a hidden view, and this assertion catches that first.
        assertEquals(View.VISIBLE, home.findViewById(R.id.rldash).getVisibility());
        home.findViewById(item).performClick();
        // Idling the main looper runs posted work, such as showing a dialog, before the caller
        // inspects ShadowDialog.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Returns the URL last loaded into the given web view of the newest dialog. It asserts that
     * dialog is showing, then dismisses it so the next item's dialog becomes the latest.
     */
    private String shownPage(int webView) {
        WebView page = ShadowDialog.getLatestDialog().findViewById(webView);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();
        return shadowOf(page).getLastLoadedUrl();
    }

    /**
     * Reads the activatestatus string of the first userprofiles entry that getmyprofile returns;
     * the test expects "1" while active and "0" after deactivation.
     */
    private String activatestatus(String id) throws Exception {
        return post("getmyprofile", "profileid", id).getJSONArray("userprofiles").getJSONObject(0)
                .getString("activatestatus");
    }

    @Test
    public void dashboardItemsDoWhatTheySay() throws Exception {
        String me = member("Asha", "Female");
        logIn(me, "Asha", "India");
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Two clicks toggle the panel open and shut, so it ends GONE; this makes the visibility
        // check inside choose meaningful.
        home.findViewById(R.id.ll_menu).performClick();
        home.findViewById(R.id.ll_menu).performClick();
        assertEquals(View.GONE, home.findViewById(R.id.rldash).getVisibility());

        choose(R.id.ivdashprivacy);
        // Choosing an item closes the dashboard again.
        assertEquals(View.GONE, home.findViewById(R.id.rldash).getVisibility());
        assertEquals("file:///android_asset/html/aboutus.html", shownPage(R.id.dgPrivacywebview));
        choose(R.id.ivdashterms);
        assertEquals("file:///android_asset/html/terms_and_conditions.html", shownPage(R.id.dgTAndCWebView));

        choose(R.id.ivdashshare);
        // The share item starts a chooser, and the share text travels in its EXTRA_INTENT.
        Intent chooser = next(home);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("Matrimonial App"));

        choose(R.id.lldeactivate);
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        // Cancelling must keep the same confirmation dialog as the latest and leave the account
        // active at "1".
        confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(confirm, ShadowDialog.getLatestDialog());
        assertEquals("1", activatestatus(me));

        choose(R.id.lldeactivate);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The positive button deactivates asynchronously, so the test waits for the success toast
        // before it reads the server status.
        waitUntil(() -> "Account deactivate successfully...".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("0", activatestatus(me));

        // Exit must finish the home activity.
        choose(R.id.ivdashexit);
        assertTrue(home.isFinishing());
    }
}
