/*
 * Checks the activation dialog for a deactivated member. After deactivating from the dashboard,
 * the member sees the dialog on the home tab. Tapping its button reactivates the account both on
 * the server and in the session, and after that the dialog no longer appears. activateDialog picks
 * the dialog out of all dialogs shown so far by its text, so the checks do not depend on which
 * dialog is the latest.
 */
package com.garvalia.muslimrishtey;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.garvalia.muslimrishtey.Activity.HomeActivity;
import com.garvalia.muslimrishtey.Classes.SessionManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class DeactivatedAccountTest extends AppTest {

    /** The "Activate" dialog, when it is showing. */
    private static Dialog activateDialog() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            TextView text = dialog.findViewById(R.id.tvpremiumdialogtext);
            // Dismissed dialogs stay in getShownDialogs, so isShowing is checked; a dialog without
            // the text view gives null from findViewById and is skipped.
            if (dialog.isShowing() && text != null && text.getText().toString().contains("deactivate mode")) {
                return dialog;
            }
        }
        return null;
    }

    /**
     * Reads the activatestatus string of the first profile that getmyprofile returns for userid.
     */
    private String activatestatus(String userid) throws Exception {
        return post("getmyprofile", "profileid", userid).getJSONArray("userprofiles").getJSONObject(0)
                .getString("activatestatus");
    }

    @Test
    public void deactivatedMemberIsOfferedActivationOnTheHomeScreenUntilActive() throws Exception {
        String me = member("Sana", "Female");
        logIn(me, "Sana", "India");
        // Polls the same session store the app writes, so acc_status can be watched while
        // asynchronous calls finish.
        SessionManager session = new SessionManager(RuntimeEnvironment.getApplication());
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // A freshly logged-in active member sees no activation dialog.
        assertNull(activateDialog());

        home.findViewById(R.id.ll_menu).performClick();
        home.findViewById(R.id.lldeactivate).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Deactivation finishes asynchronously; the session acc_status turns "0", and then the
        // server is checked too.
        waitUntil(() -> session.getacc_status().equals("0"));
        assertEquals("0", activatestatus(me));

        // Returning to the home tab is what brings up the activation dialog for a deactivated
        // account.
        home.findViewById(R.id.ll_home).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // ivupgrade inside the dialog reactivates the account, and the session acc_status moves
        // back to "1".
        activateDialog().findViewById(R.id.ivupgrade).performClick();
        waitUntil(() -> session.getacc_status().equals("1"));
        assertEquals("1", activatestatus(me));

        home.findViewById(R.id.ll_home).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Once the account is active again, the home tab shows no activation dialog.
        assertNull(activateDialog());
    }
}
