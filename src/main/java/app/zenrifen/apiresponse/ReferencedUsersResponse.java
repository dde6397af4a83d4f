/*
 * Reply listing referred users under data, where each entry's name comes from its own name key.
 * ReferencedUsersCallback replaces a null list with an empty one before showing it.
 */
package app.zenrifen.apiresponse;

import java.util.List;

public class ReferencedUsersResponse extends BaseResponse {

    public List<Datum> data;

    public List<Datum> getData() {
        return data;
    }

    public static class Datum {
        public String name;

        public String getName() {
            return name;
        }
    }
}
