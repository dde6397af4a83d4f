/*
 * A home banner: the movie it points to, its mobile image, and whether that movie is exclusive,
 * kept as a string flag.
 */
package app.zenrifen.model;

public class HomeBanner {

    public String movie_id;
    public String mobile_image;
    public String is_movie_exclusive;

    public String getMovie_id() {
        return movie_id;
    }

    public String getMobileImage() {
        return mobile_image;
    }

    public String getIsMovieExclusive() {
        return is_movie_exclusive;
    }
}
