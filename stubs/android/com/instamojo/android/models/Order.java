/*
 * Stand-in for the Instamojo payment SDK's order (a billing service, not served here): what the buyer pays for,
 * and the merchant's transaction id. Paid through com.instamojo.android.Instamojo.
 */
package com.instamojo.android.models;

public class Order {

    public final String transactionID, name, email, phone, amount, purpose;

    public Order(String transactionID, String name, String email, String phone, String amount, String purpose) {
        this.transactionID = transactionID;
        this.name = name;
        this.email = email;
        this.phone = phone;
        this.amount = amount;
        this.purpose = purpose;
    }
}
