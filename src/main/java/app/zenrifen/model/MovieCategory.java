/*
 * One titled row of movies together with the image shape the row uses; the getters return the
 * public fields directly, including the same list instance.
 */
package app.zenrifen.model;

import java.util.List;

public class MovieCategory {

    public String category_title;
    /** "portrait" or "landscape": the shape of the row's images. */
    public String image_dimension_mode;
    public List<Movie> movies_list;

    public String getCategoryTitle() {
        return category_title;
    }

    public String getImageDimensionMode() {
        return image_dimension_mode;
    }

    public List<Movie> getMoviesList() {
        return movies_list;
    }
}
