/*
 * One row of the user's exclusive movie purchases: movie id and name, payment status, and
 * transaction and expiry dates. All are strings with read-only getters.
 */
package app.zenrifen.model;

public class ExclusiveMoviesHistory {

    public String movie_id;
    public String movie_name;
    public String payment_status;
    public String transaction_date;
    public String expire_date;

    public String getMovieId() {
        return movie_id;
    }

    public String getMovieName() {
        return movie_name;
    }

    public String getPaymentStatus() {
        return payment_status;
    }

    public String getTransactionDate() {
        return transaction_date;
    }

    public String getExpireDate() {
        return expire_date;
    }
}
