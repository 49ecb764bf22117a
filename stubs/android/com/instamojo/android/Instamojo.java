/*
 * Stand-in for the Instamojo payment SDK, a billing service that can't run here. It answers unpaid: every
 * payment fails (as if cancelled). Only a test's own call to setPaidForTests(true) makes it answer paid.
 */
package com.instamojo.android;

import android.os.Handler;
import android.os.Looper;

import com.instamojo.android.models.Order;

public final class Instamojo {

    public interface PaymentCallback {
        void onPaid(String transactionID);

        void onFailed();
    }

    private static boolean paid;

    private Instamojo() {
    }

    /** Tests only: whether the payments that follow succeed. */
    public static void setPaidForTests(boolean answerPaid) {
        paid = answerPaid;
    }

    /** Pays the order; the callback hears on the main thread: paid, with the order's transaction id, or failed. */
    public static void pay(final Order order, final PaymentCallback callback) {
        final boolean success = paid;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (success) {
                    callback.onPaid(order.transactionID);
                } else {
                    callback.onFailed();
                }
            }
        });
    }
}
