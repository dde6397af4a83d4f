/*
 * Reply listing exclusive movie history entries under data; the list is null when the key is
 * absent.
 */
package app.zenrifen.apiresponse;

import app.zenrifen.model.ExclusiveMoviesHistory;

import java.util.List;

public class MyExclusiveMoviesResponse extends BaseResponse {

    public List<ExclusiveMoviesHistory> data;

    public List<ExclusiveMoviesHistory> getData() {
        return data;
    }
}
