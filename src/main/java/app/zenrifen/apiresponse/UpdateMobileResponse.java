/*
 * Reply to a mobile number update. Its data object holds whether registration finished, a new
 * session token and the number as it should be shown, each read from its snake_case key.
 */
package app.zenrifen.apiresponse;

public class UpdateMobileResponse extends BaseResponse {

    public Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        /**
         * False when the key is absent, since that is Gson's default for a boolean.
         */
        public boolean register_successfully;
        public String session_token;
        public String display_mobile_number;

        public boolean isRegisterSuccessfully() {
            return register_successfully;
        }

        public String getSessionToken() {
            return session_token;
        }

        public String getDisplayMobileNumber() {
            return display_mobile_number;
        }
    }
}
