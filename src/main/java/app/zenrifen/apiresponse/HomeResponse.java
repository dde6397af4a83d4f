/*
 * MainActivity puts banners into the slider and categories into the list, choosing the Home or
 * Exclusive adapters by section.
 */
package app.zenrifen.apiresponse;

import app.zenrifen.model.HomeBanner;
import app.zenrifen.model.MovieCategory;

import java.util.List;

/** Banners and categorised rows of the home screen or of the exclusive section. */
public class HomeResponse extends BaseResponse {

    public List<HomeBanner> banners;
    public List<MovieCategory> categories;

    public List<HomeBanner> getBanners() {
        return banners;
    }

    public List<MovieCategory> getCategories() {
        return categories;
    }
}
