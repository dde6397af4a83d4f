/*
 * Plain data holder with one getter per field and no setters; every value is a string except
 * can_watch and the two lists.
 */
package app.zenrifen.model;

import java.util.List;

/**
 * A movie in a category row; the details call also fills its description, video address,
 * episodes, similar movies and whether this user may watch it.
 */
public class Movie {

    public String movie_id;
    public String movie_title;
    public String description;
    public String mobile_image;
    public String mobile_portrait_image;
    /**
     * Exclusivity is a string, not a boolean; MyExclusiveMoviesCallback passes "yes" under
     * IS_MOVIE_EXCLUSIVE for the same idea.
     */
    public String is_movie_exclusive;
    public String video_url;
    /**
     * A primitive boolean, so it starts false until it is set.
     */
    public boolean can_watch;
    /**
     * Episodes reuse the SimilarMovies type; either list stays null until it is filled.
     */
    public List<SimilarMovies> episodes;
    public List<SimilarMovies> similar_movies;

    public String getMovieId() {
        return movie_id;
    }

    public String getMovieTitle() {
        return movie_title;
    }

    public String getDescription() {
        return description;
    }

    public String getMobileImage() {
        return mobile_image;
    }

    public String getMobilePortraitImage() {
        return mobile_portrait_image;
    }

    public String getIsMovieExclusive() {
        return is_movie_exclusive;
    }

    public String getVideoUrl() {
        return video_url;
    }

    public boolean isCanWatch() {
        return can_watch;
    }

    public List<SimilarMovies> getEpisodes() {
        return episodes;
    }

    public List<SimilarMovies> getSimilarMovies() {
        return similar_movies;
    }
}
