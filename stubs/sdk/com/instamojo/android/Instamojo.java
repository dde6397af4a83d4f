// Stand-in for the Instamojo payment SDK's entry point: no payment is taken here. A payment is
// cancelled, unless a test has called completeNextPayment first.
package com.instamojo.android;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class Instamojo {

    public enum Environment { TEST, PRODUCTION }

    public interface InstamojoPaymentCallback {
        void onInstamojoPaymentComplete(String orderID, String transactionID, String paymentID, String paymentStatus);

        void onPaymentCancelled();

        void onInitiatePaymentFailure(String errorMessage);
    }

    private static final Instamojo INSTANCE = new Instamojo();
    private static boolean completeNext;
    private static String nextTransactionId;
    private static String nextPaymentId;

    private Environment environment;

    private Instamojo() {
    }

    public static Instamojo getInstance() {
        return INSTANCE;
    }

    /** For tests: the next payment (only that one) completes with these ids and status "success". */
    public static synchronized void completeNextPayment(String transactionId, String paymentId) {
        completeNext = true;
        nextTransactionId = transactionId;
        nextPaymentId = paymentId;
    }

    public void initialize(Context context, Environment environment) {
        synchronized (Instamojo.class) {
            this.environment = environment;
        }
    }

    /**
     * The activity is ignored and no checkout screen opens, whereas the SDK shows its payment
     * screen from it; TEST and PRODUCTION behave alike here, and only a missing initialize call
     * changes the outcome.
     */
    public void initiatePayment(Activity activity, final String orderId, final InstamojoPaymentCallback callback) {
        final boolean initialized;
        final boolean complete;
        final String transactionId;
        final String paymentId;
        synchronized (Instamojo.class) {
            initialized = environment != null;
            complete = initialized && completeNext;
            transactionId = nextTransactionId;
            paymentId = nextPaymentId;
            if (complete) {
                completeNext = false;
                nextTransactionId = null;
                nextPaymentId = null;
            }
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!initialized) {
                callback.onInitiatePaymentFailure("Instamojo is not initialized");
            } else if (complete) {
                callback.onInstamojoPaymentComplete(orderId, transactionId, paymentId, "success");
            } else {
                callback.onPaymentCancelled();
            }
        });
    }
}
