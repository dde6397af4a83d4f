/*
 * Holds the id, title and player thumbnail for one entry; the getters return the public fields
 * unchanged.
 */
package app.zenrifen.model;

/** An episode or a similar movie on the details screen. */
public class SimilarMovies {

    public String movie_id;
    public String movie_title;
    public String mobile_player_thumbnail;

    public String getMovieId() {
        return movie_id;
    }

    public String getMovieTitle() {
        return movie_title;
    }

    public String getMobilePlayerThumbnail() {
        return mobile_player_thumbnail;
    }
}
