package app.zenrifen.activity;

/** The details screen for an exclusive movie: the server's reply tells exclusivity and access. */
public class ExclusiveMovieDetailsActivity extends MovieDetailsActivity {
}
