/*
 * Drives the payments screen from the home payment tile. A logged-in member first gets the
 * empty-list toast. After a payment and a seen contact are stored through the service, the list
 * row shows amount, paid date and contact count. Tapping the row opens the detail screen with
 * contacts used and left. openPayments rebuilds the payments activity each time, so every call
 * loads fresh data.
 */
package com.garvalia.muslimrishtey;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.garvalia.muslimrishtey.Activity.ContactNPaymentDetails;
import com.garvalia.muslimrishtey.Activity.HomeActivity;
import com.garvalia.muslimrishtey.Activity.PaymentListActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class PaymentListTest extends AppTest {

    /**
     * Clicks the payment tile on a new home screen and builds the activity from the intent that
     * click started, so the screen opens as the app opens it.
     */
    private PaymentListActivity openPayments() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.llpayment).performClick();
        return Robolectric.buildActivity(PaymentListActivity.class, next(home)).setup().get();
    }

    @Test
    public void paymentsListOpensContactsSeenForThatPayment() throws Exception {
        String asha = member("Asha", "Female");
        String rahil = member("Rahil", "Male");
        logIn(asha, "Asha", "India");
        openPayments();
        // With no payment stored yet, the screen reports the empty list by toast rather than by
        // rows.
        waitUntil(() -> "No Payments Available".equals(ShadowToast.getTextOfLatestToast()));

        post("addpayment", "profileid", asha, "amount", "999", "profiles", "20", "transactionid", "T1");
        // Marks one contact as seen for this member; the detail screen later counts it as used.
        post("updateprofile", "profileid", asha, "contactseenid", rahil);
        PaymentListActivity payments = openPayments();
        ListView list = payments.findViewById(R.id.listpayment);
        // The adapter is set only once the list call returns, so the row can't be read before
        // then.
        waitUntil(() -> list.getAdapter() != null);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Amount: 999", ((TextView) row.findViewById(R.id.tvamount)).getText().toString());
        // The expected date is read back from the service rather than fixed, since the date is set
        // when the payment is stored.
        assertEquals("Paid on: " + post("getpaymentlist", "profileid", asha).getJSONArray("payments")
                .getJSONObject(0).getString("paid_date"), ((TextView) row.findViewById(R.id.tvpaiddate)).getText().toString());
        assertEquals("Contacts: 20", ((TextView) row.findViewById(R.id.tvcontacts)).getText().toString());
        row.performClick();

        ContactNPaymentDetails details = Robolectric.buildActivity(ContactNPaymentDetails.class, next(payments)).setup().get();
        TextView seen = details.findViewById(R.id.tvvisitedcnt);
        // Worked numbers: 20 contacts bought and 1 seen (Rahil), so the second count shows 20 - 1
        // = 19.
        waitUntil(() -> seen.getText().length() > 0);
        assertEquals("1", seen.getText().toString());
        assertEquals("19", ((TextView) details.findViewById(R.id.tvpaidamnt)).getText().toString());
    }
}
