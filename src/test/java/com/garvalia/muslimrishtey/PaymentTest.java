/*
 * Covers the upgrade path that opens when an unpaid member taps chat: the offer dialog, the
 * payment screen it leads to, and what is stored once billing answers. Members in India get a
 * rupee offer on PaymentActivity, and a member in the UK gets a dollar offer on
 * PaypalPaymentActivity. The SDK test switches decide whether a payment succeeds. upgradeAndPay
 * holds the checks shared by every path, and payments and contactsSpent read the stored result
 * back from the service.
 */
package com.garvalia.muslimrishtey;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.garvalia.muslimrishtey.Activity.ConversationActivity;
import com.garvalia.muslimrishtey.Activity.PartnerProfileDetailActivity;
import com.garvalia.muslimrishtey.Activity.PaymentActivity;
import com.garvalia.muslimrishtey.Activity.PaypalPaymentActivity;
import com.garvalia.muslimrishtey.Activity.ShortlistedActivity;
import com.garvalia.muslimrishtey.Classes.SessionManager;
import com.garvalia.muslimrishtey.Classes.Staticvars;
import com.instamojo.android.Instamojo;
import com.paypal.android.sdk.payments.PayPal;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class PaymentTest extends AppTest {

    /**
     * Runs after every test so a switch set to paid can't carry over into the next test.
     */
    @After
    public void billingAnswersUnpaidAgain() {
        Instamojo.setPaidForTests(false);
        PayPal.setPaidForTests(false);
    }

    /**
     * Sets the shared fields the detail screen reads before it is built; contactseen "0" marks the
     * partner as not yet seen, so the chat tap has to go through payment.
     */
    private static PartnerProfileDetailActivity chatOnProfile(String partnerid) {
        Staticvars.partnerid = partnerid;
        Staticvars.contactseen = "0";
        PartnerProfileDetailActivity profile = Robolectric.buildActivity(PartnerProfileDetailActivity.class).setup().get();
        profile.findViewById(R.id.llchat).performClick();
        return profile;
    }

    /** Waits for the offer at that price, takes it, checks the screen it opens and taps pay there. */
    private static PaymentActivity upgradeAndPay(Activity from, String price, Class<? extends PaymentActivity> screen) {
        // Other dialogs can show first, so the offer is recognised by holding the upgrade button.
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.ivupgrade) != null);
        Dialog offer = ShadowDialog.getLatestDialog();
        // For example, price "Rs 999" requires the dialog text to end in "Rs 999 Only.".
        assertTrue(((TextView) offer.findViewById(R.id.tvpremiumdialogtext)).getText().toString().endsWith(price + " Only."));
        offer.findViewById(R.id.ivupgrade).performClick();
        Intent intent = next(from);
        // Checks that the offer chose the payment screen matching the member's country before
        // building it.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        PaymentActivity pay = Robolectric.buildActivity(screen, intent).setup().get();
        assertEquals(price + " for 20 contacts", ((TextView) pay.findViewById(R.id.tvpackage)).getText().toString());
        pay.findViewById(R.id.btnpay).performClick();
        return pay;
    }

    private JSONArray payments(String me) throws Exception {
        return post("getpaymentlist", "profileid", me).getJSONArray("payments");
    }

    /**
     * Wraps the checked exception in an AssertionError so the method can be called inside a
     * waitUntil lambda.
     */
    private int contactsSpent(String me) {
        try {
            return post("getpaymentcontactdeails", "profileid", me, "srno", "1").getInt("count");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private static void opensChat(Activity profile) {
        // Waits until an activity is started, because the chat may open only after a service
        // reply.
        waitUntil(() -> shadowOf(profile).peekNextStartedActivity() != null);
        assertEquals(ConversationActivity.class.getName(), next(profile).getComponent().getClassName());
    }

    @Test
    public void unpaidInIndiaSaysSoAndRecordsNothing() throws Exception {
        String me = member("Imran", "Male");
        logIn(me, "Imran", "India");
        new SessionManager(RuntimeEnvironment.getApplication()).setuseremail("imran@mail.example");
        PaymentActivity pay = upgradeAndPay(chatOnProfile(member("Zara", "Female")), "Rs 999", PaymentActivity.class);
        assertEquals("imran@mail.example", ((TextView) pay.findViewById(R.id.tvemail)).getText().toString());
        // Running the main looper lets the unpaid billing answer come back and show its toast.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Payment failed or cancelled", ShadowToast.getTextOfLatestToast());
        // A failed payment leaves the payment screen open, and nothing is stored.
        assertFalse(pay.isFinishing());
        assertEquals(0, payments(me).length());
    }

    @Test
    public void paidThroughInstamojoIsRecordedAndEachChatSpendsOneContact() throws Exception {
        String me = member("Imran", "Male"), zara = member("Zara", "Female");
        logIn(me, "Imran", "India");
        Instamojo.setPaidForTests(true);
        PaymentActivity pay = upgradeAndPay(chatOnProfile(zara), "Rs 999", PaymentActivity.class);
        waitUntil(pay::isFinishing);
        assertEquals("Payment successful", ShadowToast.getTextOfLatestToast());
        assertEquals("20", payments(me).getJSONObject(0).getString("numberofcontact"));

        opensChat(chatOnProfile(zara)); // 2: spends a contact
        // The first chat after paying spends one contact, which is read back from the service.
        waitUntil(() -> contactsSpent(me) == 1);
        opensChat(chatOnProfile(zara)); // 3: seen already, opens at once
        // Opening the same partner again spends nothing more, so the count stays at 1.
        assertEquals(1, contactsSpent(me));
    }

    @Test
    public void abroadTheOfferIsInDollarsAndPaidThroughPaypal() throws Exception {
        String me = member("Imran", "Male"), zara = member("Zara", "Female");
        logIn(me, "Imran", "UK");
        // Shortlisting first lets the chat start from a shortlist row, a second way into the same
        // offer.
        post("shortlist", "senderid", me, "receiverid", zara);
        ShortlistedActivity shortlist = Robolectric.buildActivity(ShortlistedActivity.class).setup().get();
        ListView rows = shortlist.findViewById(R.id.listpartnerprofile);
        waitUntil(() -> rows.getAdapter() != null);
        rows.getAdapter().getView(0, null, rows).findViewById(R.id.ivchat).performClick();
        upgradeAndPay(shortlist, "$999", PaypalPaymentActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Payment failed or cancelled", ShadowToast.getTextOfLatestToast());
        assertEquals(0, payments(me).length());

        // Second round with billing answering paid; the stored amount is the bare number, without
        // the dollar sign.
        PayPal.setPaidForTests(true);
        PaymentActivity pay = upgradeAndPay(chatOnProfile(zara), "$999", PaypalPaymentActivity.class);
        waitUntil(pay::isFinishing);
        assertEquals("999", payments(me).getJSONObject(0).getString("amount"));
    }
}
