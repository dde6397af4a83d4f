/*
 * Reply with the id of a new payment request, read from the payment_request_id key.
 */
package app.zenrifen.apiresponse;

public class PaymentRequestResponse extends BaseResponse {

    public String payment_request_id;

    public String getPaymentRequestId() {
        return payment_request_id;
    }
}
