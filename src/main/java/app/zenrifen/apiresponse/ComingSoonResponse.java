/*
 * The Coming Soon reply: BaseResponse's flags plus a list of entries, each holding a movie id,
 * title and mobile player thumbnail, which MainActivity passes to ComingSoonAdapter.
 */
package app.zenrifen.apiresponse;

import java.util.List;

public class ComingSoonResponse extends BaseResponse {

    public List<Datum> data;

    public List<Datum> getData() {
        return data;
    }

    public static class Datum {
        public String movie_id;
        public String movie_title;
        public String mobile_player_thumbnail;

        public String getMovie_id() {
            return movie_id;
        }

        public String getMobilePlayerThumbnail() {
            return mobile_player_thumbnail;
        }
    }
}
