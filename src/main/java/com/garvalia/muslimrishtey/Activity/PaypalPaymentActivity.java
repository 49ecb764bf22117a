/*
 * Reuses PaymentActivity's screen and its server-side recording in addpayment, changing only the
 * currency prefix and the provider call.
 */
package com.garvalia.muslimrishtey.Activity;

import android.widget.Toast;

import com.garvalia.muslimrishtey.Classes.Staticvars;
import com.paypal.android.sdk.payments.PayPal;
import com.paypal.android.sdk.payments.PayPalPayment;

/** PaymentActivity for members abroad: the offer in $, paid through PayPal. */
public class PaypalPaymentActivity extends PaymentActivity {

    @Override
    protected String currency() {
        // No trailing space, so the label reads "$999".
        return "$";
    }

    @Override
    protected void pay() {
        // packecost goes to PayPal unchanged with currency code USD, and the transaction id from a
        // successful callback is recorded by the inherited addpayment.
        PayPal.pay(new PayPalPayment(Staticvars.packecost, "USD", "Golden membership"), new PayPal.PaymentCallback() {
            @Override
            public void onPaid(String transactionId) {
                addpayment(transactionId);
            }

            @Override
            public void onFailed() {
                Toast.makeText(PaypalPaymentActivity.this, "Payment failed or cancelled", Toast.LENGTH_LONG).show();
            }
        });
    }
}
