/*
 * One past payment row: plan name, payment status, and transaction and expiry dates, all strings,
 * read through getters that return the public fields.
 */
package app.zenrifen.model;

public class SubscriptionHistory {

    public String plan_name;
    public String payment_status;
    public String transaction_date;
    public String expire_date;

    public String getPlanName() {
        return plan_name;
    }

    public String getPaymentStatus() {
        return payment_status;
    }

    public String getTransactionDate() {
        return transaction_date;
    }

    public String getExpireDate() {
        return expire_date;
    }
}
