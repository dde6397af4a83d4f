/*
 * Reply that carries the signed-in user under its data key.
 */
package app.zenrifen.apiresponse;

import app.zenrifen.model.User;

public class LoginResponse extends BaseResponse {

    public User data;

    public User getUser() {
        return data;
    }
}
