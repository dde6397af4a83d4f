/*
 * Reply listing the user's past subscriptions under data, one SubscriptionHistory per entry.
 */
package app.zenrifen.apiresponse;

import app.zenrifen.model.SubscriptionHistory;

import java.util.List;

public class SubscriptionHistoryResponse extends BaseResponse {

    public List<SubscriptionHistory> data;

    public List<SubscriptionHistory> getData() {
        return data;
    }
}
