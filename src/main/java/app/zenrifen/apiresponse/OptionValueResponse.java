/*
 * Gson fills this from the reply, and getData returns the data key's raw text, or null when that
 * key is absent.
 */
package app.zenrifen.apiresponse;

/** The value of one server option, such as "privacy_policy"; it may hold HTML. */
public class OptionValueResponse extends BaseResponse {

    public String data;

    public String getData() {
        return data;
    }
}
