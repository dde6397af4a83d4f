/*
 * Reply with no fields of its own; the shown callers read only the base reply's flags and message.
 */
package app.zenrifen.apiresponse;

public class ResendOTPResponse extends BaseResponse {
}
