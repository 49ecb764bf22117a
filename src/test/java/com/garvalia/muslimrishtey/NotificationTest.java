/*
 * Checks that the notification screen lists interests a member received, but not ones the member
 * sent, as a sentence naming the sender. Tapping a row fills Staticvars with the sender's details
 * and opens the sender's profile.
 */
package com.garvalia.muslimrishtey;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.garvalia.muslimrishtey.Activity.HomeActivity;
import com.garvalia.muslimrishtey.Activity.NotificationActivity;
import com.garvalia.muslimrishtey.Activity.PartnerProfileDetailActivity;
import com.garvalia.muslimrishtey.Classes.Staticvars;

import org.junit.Test;
import org.robolectric.Robolectric;

public class NotificationTest extends AppTest {

    @Test
    public void notificationsListTheNoticesAndOpenTheSender() throws Exception {
        String asha = member("Asha", "Female");
        String imran = member("Imran", "Male", "occupation", "Engineer");
        String zaid = member("Zaid", "Male");
        post("sendrequest", "senderid", imran, "receiverid", asha);
        // Asha receives one interest and sends one, and only the received interest may be listed.
        post("sendrequest", "senderid", asha, "receiverid", zaid);
        logIn(asha, "Asha", "India");

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.ll_notification).performClick();
        assertEquals(NotificationActivity.class.getName(), next(home).getComponent().getClassName());

        NotificationActivity screen = Robolectric.buildActivity(NotificationActivity.class).setup().get();
        ListView list = screen.findViewById(R.id.listpartnerprofile);
        // The adapter is set only once the notices arrive.
        waitUntil(() -> list.getAdapter() != null);
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Imran sent you an interest",
                ((TextView) row.findViewById(R.id.tvnotifications)).getText().toString());

        // The row click copies the sender's id, name and occupation into Staticvars and starts the
        // detail screen.
        row.findViewById(R.id.llprofile).performClick();
        assertEquals(PartnerProfileDetailActivity.class.getName(), next(screen).getComponent().getClassName());
        assertEquals(imran, Staticvars.partnerid);
        assertEquals("Imran", Staticvars.partnername);
        assertEquals("Engineer", Staticvars.partneroccupation);
    }
}
