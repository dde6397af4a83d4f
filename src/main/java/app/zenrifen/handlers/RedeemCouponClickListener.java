/*
 * Validates the coupon field, then either sends the redeem request with the session token or shows
 * the offline snackbar. The reply goes to a SubscriptionPlanCallback built with showDiscount true,
 * which rebuilds the plan list.
 */
package app.zenrifen.handlers;

import android.view.View;

import app.zenrifen.activity.SubscriptionActivity;
import app.zenrifen.common.InternetDetector;
import app.zenrifen.common.Utils;
import app.zenrifen.util.text.InputTextReader;

/** Redeem: sends the coupon code; the reply re-lists the plans with their discounted prices. */
public class RedeemCouponClickListener implements View.OnClickListener {

    public SubscriptionActivity activity;

    public RedeemCouponClickListener(SubscriptionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        String couponCode = InputTextReader.read(activity.edtCouponCode);
        // The text is trimmed first, so a code of only spaces also stops here with a toast.
        if (couponCode.isEmpty()) {
            Utils.showToast(activity, "Enter Coupon Code");
            return;
        }

        if (InternetDetector.getInstance(activity).isConnected()) {
            // SubscriptionPlanCallback dismisses this dialog on both reply and failure.
            activity.utils.showProgressDialog(activity);
            // An unknown code comes back as a refusal, which the callback toasts.
            activity.apiService.redeemCoupon(activity.sessionToken, couponCode, "android")
                    .enqueue(new SubscriptionPlanCallback(activity, true));
        } else {
            activity.showNoInternetSnackbar();
        }
    }
}
