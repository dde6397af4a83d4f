// Stand-in for Play services' ApiException: a failure carrying a status code
// (12501 = sign-in cancelled).
package com.google.android.gms.common.api;

public class ApiException extends Exception {
    private final int statusCode;

    /**
     * This takes a bare code, whereas the Play services constructor takes a Status.
     */
    public ApiException(int statusCode) {
        super("Status code " + statusCode);
        this.statusCode = statusCode;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
