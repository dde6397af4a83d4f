/*
 * Reply listing subscription plans under data; both subscription_plans and redeem_coupon are
 * answered with it. Prices stay the strings the server sends, and nothing here parses them.
 */
package app.zenrifen.apiresponse;

import java.util.List;

public class SubscriptionPlanResponse extends BaseResponse {

    public List<SubscriptionPlan> data;

    public List<SubscriptionPlan> getData() {
        return data;
    }

    public static class SubscriptionPlan {
        /**
         * Numeric plan id; createPaymentRequest sends it back as plan_id.
         */
        public long id;
        public String title;
        public String price;
        public String discounted_price;
        public String description;

        public long getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getPrice() {
            return price;
        }

        public String getDiscountedPrice() {
            return discounted_price;
        }

        public String getDescription() {
            return description;
        }
    }
}
