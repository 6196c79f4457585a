package com.android.billingclient.api;

/**
 * Stand-in for Google Play Billing, which is not served here and not rebuilt: every purchase and
 * restore is answered unpaid. Only a test's own call to setPaidForTest may make it answer paid.
 */
public final class BillingClient {
    public interface Answer {
        void onAnswer(boolean paid);
    }

    private static boolean paid;

    private BillingClient() {
    }

    public static void setPaidForTest(boolean value) {
        paid = value;
    }

    public static void purchase(String productId, Answer answer) {
        answer.onAnswer(paid);
    }

    public static void restore(Answer answer) {
        answer.onAnswer(paid);
    }
}
