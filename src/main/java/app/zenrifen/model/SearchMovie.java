/*
 * A search hit: id, title and mobile image, read through getters that return the public fields.
 */
package app.zenrifen.model;

public class SearchMovie {

    public String movie_id;
    public String movie_title;
    public String mobile_image;

    public String getMovie_id() {
        return movie_id;
    }

    public String getMovie_title() {
        return movie_title;
    }

    public String getMobileImage() {
        return mobile_image;
    }
}
