/*
 * The notification list reply: BaseResponse's flags plus a list of entries, each with a title and
 * a description.
 */
package app.zenrifen.apiresponse;

import java.util.List;

public class AllNotificationResponse extends BaseResponse {

    public List<Datum> data;

    public List<Datum> getData() {
        return data;
    }

    public static class Datum {
        public String title;
        public String description;

        public String getTitle() {
            return title;
        }

        public String getDescription() {
            return description;
        }
    }
}
