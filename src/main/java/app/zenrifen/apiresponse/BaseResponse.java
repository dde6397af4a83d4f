/*
 * Every reply type here extends it, and callers check maintenance mode before success.
 */
package app.zenrifen.apiresponse;

/**
 * The fields every server reply carries: the outcome, the server's message, and whether the
 * server is in maintenance mode.
 */
public class BaseResponse {

    public boolean success;
    public String message;
    public boolean maintainance_mode;

    public boolean isSuccess() {
        return success;
    }

    /**
     * Reads the same flag as isSuccess.
     */
    public boolean getSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public boolean isMaintainanceMode() {
        return maintainance_mode;
    }
}
