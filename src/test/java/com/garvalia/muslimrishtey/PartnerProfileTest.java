/*
 * Sets up a partner's details in Staticvars, opens the partner detail screen, and checks what it
 * shows and what its actions do. Shortlist reports a toast. Chat stores the partner in the session
 * and opens a conversation. Call asks for CALL_PHONE and then dials the stored number, and photos
 * opens the partner's images. The screen reads its displayed fields from Staticvars, so these
 * assignments come before the activity is built.
 */
package com.garvalia.muslimrishtey;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.TextView;

import com.garvalia.muslimrishtey.Activity.ConversationActivity;
import com.garvalia.muslimrishtey.Activity.PartnerMultipleImagesActivity;
import com.garvalia.muslimrishtey.Activity.PartnerProfileDetailActivity;
import com.garvalia.muslimrishtey.Classes.SessionManager;
import com.garvalia.muslimrishtey.Classes.Staticvars;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class PartnerProfileTest extends AppTest {

    private static String text(PartnerProfileDetailActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void profileShowsThePartnerAndActs() throws Exception {
        String me = member("Asha", "Female");
        String imran = member("Imran", "Male");
        logIn(me, "Asha", "India");
        Staticvars.partnerid = imran;
        Staticvars.partnername = "Imran";
        Staticvars.partnermobileno = "9812345678";
        Staticvars.partnerheight = "5.9";
        Staticvars.partnercity = "Pune";
        Staticvars.partnerstate = "Maharashtra";
        Staticvars.partnerlivein = "India";
        Staticvars.partnerreligion = "Muslim";
        Staticvars.partneroccupation = "Engineer";
        // contactseen "1" lets the call action dial without a contact check.
        Staticvars.contactseen = "1";

        PartnerProfileDetailActivity screen = Robolectric.buildActivity(PartnerProfileDetailActivity.class).setup().get();
        assertEquals("Imran", text(screen, R.id.tvusername));
        // Height gets " ft" appended, and city and state are joined by a comma.
        assertEquals("5.9 ft", text(screen, R.id.tvheight));
        assertEquals("Pune,Maharashtra", text(screen, R.id.tvcitystate));
        assertEquals("India", text(screen, R.id.tvcountry));
        assertEquals("Muslim", text(screen, R.id.tvReligion));
        assertEquals("Engineer", text(screen, R.id.tvoccupation));

        screen.findViewById(R.id.llshortlist).performClick();
        waitUntil(() -> "Save as Shortlist".equals(ShadowToast.getTextOfLatestToast()));

        screen.findViewById(R.id.llchat).performClick();
        assertEquals(ConversationActivity.class.getName(), next(screen).getComponent().getClassName());
        assertEquals(imran, new SessionManager(RuntimeEnvironment.getApplication()).getpartnerid());
        assertEquals("Imran", new SessionManager(RuntimeEnvironment.getApplication()).getpartnername());

        // calling needs CALL_PHONE: it is asked for, and the call follows once granted
        screen.findViewById(R.id.llcall).performClick();
        // Without the permission, the first tap only requests CALL_PHONE.
        assertEquals(Manifest.permission.CALL_PHONE, shadowOf(screen).getLastRequestedPermission().requestedPermissions[0]);
        // Consumes the permission request, so the following next returns the dial intent.
        next(screen); // the system's permission request
        // Delivering a granted result makes the screen place the call with the stored number.
        screen.onRequestPermissionsResult(1, new String[]{Manifest.permission.CALL_PHONE}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals("tel:9812345678", next(screen).getDataString());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        // With the permission held, a tap dials at once with ACTION_CALL.
        screen.findViewById(R.id.llcall).performClick();
        Intent call = next(screen);
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:9812345678", call.getDataString());

        // not yet marked seen on this list: the contact check finds it opened (3) and calls
        post("updateprofile", "profileid", me, "contactseenid", imran);
        Staticvars.contactseen = "0";
        screen.findViewById(R.id.llcall).performClick();
        // The contact check is asynchronous, so this waits until an activity has been started.
        waitUntil(() -> shadowOf(screen).peekNextStartedActivity() != null);
        assertEquals("tel:9812345678", next(screen).getDataString());

        // Photos opens the partner images screen.
        screen.findViewById(R.id.llphotos).performClick();
        assertEquals(PartnerMultipleImagesActivity.class.getName(), next(screen).getComponent().getClassName());
    }
}
