/*
 * Stand-in for the Instamojo payment SDK (a billing service, not served here).
 */
package com.instamojo.android.models;

public class Order {
}
