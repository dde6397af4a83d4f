/*
 * A reply carrying only BaseResponse's success, message and maintenance flag.
 */
package app.zenrifen.apiresponse;

public class GetPaymentBackResponse extends BaseResponse {
}
