// Stand-in for the Facebook Login SDK's GraphResponse: holds the error message of a profile
// request, or null when it succeeded.
package com.facebook;

public class GraphResponse {
    private final String error;

    public GraphResponse(String error) {
        this.error = error;
    }

    /**
     * This gives a plain message string, whereas the SDK's getError returns a
     * FacebookRequestError.
     */
    public String getError() {
        return error;
    }
}
