/*
 * Stand-in for the PayPal Android SDK, a billing service that can't run here. It answers unpaid: every payment
 * fails (as if cancelled). Only a test's own call to setPaidForTests(true) makes it answer paid.
 */
package com.paypal.android.sdk.payments;

import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

public final class PayPal {

    public interface PaymentCallback {
        void onPaid(String transactionId);

        void onFailed();
    }

    private static boolean paid;

    private PayPal() {
    }

    /** Tests only: whether the payments that follow succeed. */
    public static void setPaidForTests(boolean answerPaid) {
        paid = answerPaid;
    }

    /** Pays; the callback hears on the main thread: paid, with PayPal's transaction id, or failed. */
    public static void pay(PayPalPayment payment, final PaymentCallback callback) {
        final boolean success = paid;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (success) {
                    callback.onPaid("PAY-" + UUID.randomUUID());
                } else {
                    callback.onFailed();
                }
            }
        });
    }
}
