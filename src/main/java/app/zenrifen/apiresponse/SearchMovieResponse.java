/*
 * Reply listing search results under data, one SearchMovie per entry.
 */
package app.zenrifen.apiresponse;

import app.zenrifen.model.SearchMovie;

import java.util.List;

public class SearchMovieResponse extends BaseResponse {

    public List<SearchMovie> data;

    public List<SearchMovie> getData() {
        return data;
    }
}
