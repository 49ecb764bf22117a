/*
 * Sends an interest from one member's home feed and checks what happens next. A second send is
 * refused, and sendrequest to an unknown receiver id fails. The receiver's Interested screen lists
 * the sender, while the sender's own screen stays empty. clickAndWait resets the toast record
 * before each click.
 */
package com.garvalia.muslimrishtey;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.garvalia.muslimrishtey.Activity.HomeActivity;
import com.garvalia.muslimrishtey.Activity.InterestedActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class InterestTest extends AppTest {

    private static void clickAndWait(View view, String toast) {
        // Clearing earlier toasts means only a toast shown after this click can end the wait.
        ShadowToast.reset();
        view.performClick();
        waitUntil(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void interestSentOnceReachesTheReceiversDashboard() throws Exception {
        String asha = member("Asha", "Female");
        String imran = member("Imran", "Male");
        logIn(imran, "Imran", "India");

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ListView feed = home.findViewById(R.id.listpartnerprofile);
        waitUntil(() -> feed.getAdapter() != null);
        // Position 0 is the feed header, so 1 is Asha's row.
        View ashaRow = feed.getAdapter().getView(1, null, feed);
        clickAndWait(ashaRow.findViewById(R.id.btnsendinterest), "Interest send successfully");
        clickAndWait(ashaRow.findViewById(R.id.btnsendinterest), "Interest already sent.");
        // success is "0" when the receiver id does not belong to any member created here.
        assertEquals("0", post("sendrequest", "senderid", imran, "receiverid", "99").getString("success"));

        logIn(asha, "Asha", "India");
        HomeActivity ashaHome = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ashaHome.findViewById(R.id.ll_menu).performClick();
        ashaHome.findViewById(R.id.ivdashinterested).performClick();
        // The dashboard item only starts the activity; the test builds that activity separately
        // below.
        assertEquals(InterestedActivity.class.getName(), next(ashaHome).getComponent().getClassName());

        InterestedActivity interested = Robolectric.buildActivity(InterestedActivity.class).setup().get();
        ListView list = interested.findViewById(R.id.listpartnerprofile);
        waitUntil(() -> list.getAdapter() != null);
        // Exactly one row is listed, even though the button was clicked twice.
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Imran", ((TextView) row.findViewById(R.id.tvusername)).getText().toString());
        // and nothing was sent back to Imran
        logIn(imran, "Imran", "India");
        // With no interest received, the screen toasts and never sets an adapter.
        InterestedActivity imrans = Robolectric.buildActivity(InterestedActivity.class).setup().get();
        waitUntil(() -> "No Contacts Available".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(((ListView) imrans.findViewById(R.id.listpartnerprofile)).getAdapter());
    }
}
