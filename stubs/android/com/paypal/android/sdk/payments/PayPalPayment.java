/*
 * Stand-in for the PayPal Android SDK's payment (a billing service, not served here): the amount, its currency
 * and what it pays for. Paid through PayPal.
 */
package com.paypal.android.sdk.payments;

public class PayPalPayment {

    public final String amount, currency, description;

    public PayPalPayment(String amount, String currency, String description) {
        this.amount = amount;
        this.currency = currency;
        this.description = description;
    }
}
