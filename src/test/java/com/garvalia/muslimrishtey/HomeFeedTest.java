/*
 * Sets up a feed of matching and non-matching members and checks what the home list shows and what
 * each row's controls do. Opening a profile fills Staticvars, and shortlist and interest report
 * through toasts. Chat goes straight to a conversation for a contact already seen and otherwise
 * shows a membership offer. A second test hands the home screen to closeBeforeTheAnswer with a
 * member logged in. offer finds the offer dialog's text among the shown dialogs.
 */
package com.garvalia.muslimrishtey;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.ListView;
import android.widget.TextView;

import com.garvalia.muslimrishtey.Activity.ConversationActivity;
import com.garvalia.muslimrishtey.Activity.HomeActivity;
import com.garvalia.muslimrishtey.Activity.PartnerProfileDetailActivity;
import com.garvalia.muslimrishtey.Classes.SessionManager;
import com.garvalia.muslimrishtey.Classes.Staticvars;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class HomeFeedTest extends AppTest {

    @Test
    public void feedListsMatchesAndEachRowActs() throws Exception {
        String me = member("Asha", "Female");
        String imran = member("Imran", "Male", "educationlevel", "B.E", "city", "Mumbai");
        member("Sara", "Female");
        member("Ravi", "Male", "religion", "Hindu");
        // Omar is deactivated right after creation and, like Sara and the Hindu Ravi, must not
        // appear in the feed.
        post("changeaccountstatus", "profileid", member("Omar", "Male"), "deactivate", "0");
        String zaid = member("Zaid", "Male");
        // Marks Zaid as a contact Asha has already seen, which decides the chat behaviour below.
        post("updateprofile", "profileid", me, "contactseenid", zaid);
        logIn(me, "Asha", "India");

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ListView list = home.findViewById(R.id.listpartnerprofile);
        // A count above one means the profile rows have arrived, not just the header.
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 1);
        assertEquals(1 + 2, list.getAdapter().getCount()); // the slider header, Imran, Zaid
        // getView without a convertView builds a fresh row bound to position 1, which is Imran.
        android.view.View row = list.getAdapter().getView(1, null, list);
        assertEquals("Imran", ((TextView) row.findViewById(R.id.tvusername)).getText().toString());
        // The id is shown with an "SM" prefix before the member id.
        assertEquals("SM" + imran, ((TextView) row.findViewById(R.id.tvuserid)).getText().toString());
        // City and state are joined by a comma with no space.
        assertEquals("Mumbai,Maharashtra", ((TextView) row.findViewById(R.id.tvcitystate)).getText().toString());

        row.findViewById(R.id.llprofile).performClick();
        assertEquals(PartnerProfileDetailActivity.class.getName(), next(home).getComponent().getClassName());
        assertEquals(imran, Staticvars.partnerid);
        assertEquals("B.E", Staticvars.partnereducationlevel);
        // Imran is not among Asha's seen contacts, so contactseen is "0".
        assertEquals("0", Staticvars.contactseen);

        row.findViewById(R.id.ivshortlist).performClick();
        // Shortlist and interest calls finish asynchronously, so each waits for its toast.
        waitUntil(() -> "Save as Shortlist".equals(ShadowToast.getTextOfLatestToast()));
        row.findViewById(R.id.btnsendinterest).performClick();
        waitUntil(() -> "Interest send successfully".equals(ShadowToast.getTextOfLatestToast()));

        // an opened contact chats at once; another asks getcontactinfo, which offers the membership
        android.view.View zaidRow = list.getAdapter().getView(2, null, list);
        // Zaid's contact is already seen, so chat opens ConversationActivity at once and stores
        // Zaid as the session partner.
        zaidRow.findViewById(R.id.ivchat).performClick();
        assertEquals(ConversationActivity.class.getName(), next(home).getComponent().getClassName());
        assertEquals(zaid, new SessionManager(RuntimeEnvironment.getApplication()).getpartnerid());
        row.findViewById(R.id.ivchat).performClick();
        waitUntil(() -> offer() != null);
        // The partner id is stored even though no conversation opens.
        assertEquals(imran, new SessionManager(RuntimeEnvironment.getApplication()).getpartnerid());
        assertTrue(offer().getText().toString().contains("Rs 999"));
        // Nothing is started for an unseen contact, only the offer dialog.
        assertNull(next(home));
    }

    @Test
    public void feedArrivingAfterTheHomeScreenClosedIsDropped() throws Exception {
        logIn(member("Asha", "Female"), "Asha", "India");
        closeBeforeTheAnswer(HomeActivity.class);
    }

    private static TextView offer() {
        // Returns the text view of the first showing dialog that has tvpremiumdialogtext, or null;
        // dismissed dialogs stay in getShownDialogs and are skipped.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            TextView text = dialog.findViewById(R.id.tvpremiumdialogtext);
            if (text != null && dialog.isShowing()) {
                return text;
            }
        }
        return null;
    }
}
