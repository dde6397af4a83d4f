/*
 * Reply carrying one movie's details, which Gson reads from the data key.
 */
package app.zenrifen.apiresponse;

import app.zenrifen.model.Movie;

public class MovieDetailsResponse extends BaseResponse {

    public Movie data;

    public Movie getData() {
        return data;
    }
}
