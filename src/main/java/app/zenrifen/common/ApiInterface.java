/*
 * Declares the server endpoints as Retrofit calls, each resolved against ApiClient's base URL and
 * answered with a reply class from apiresponse. Most calls send url-encoded form fields.
 * update_avatar instead sends a multipart body with the token and platform in the query string.
 * notifications, referenced_users and option_value send no platform field. Callers enqueue the
 * returned Call and read the base reply's flags in their callbacks.
 */
package app.zenrifen.common;

import app.zenrifen.apiresponse.AllNotificationResponse;
import app.zenrifen.apiresponse.ComingSoonResponse;
import app.zenrifen.apiresponse.CountryCodesResponse;
import app.zenrifen.apiresponse.GetPaymentBackResponse;
import app.zenrifen.apiresponse.HomeResponse;
import app.zenrifen.apiresponse.LoginResponse;
import app.zenrifen.apiresponse.MovieDetailsResponse;
import app.zenrifen.apiresponse.MyExclusiveMoviesResponse;
import app.zenrifen.apiresponse.OptionValueResponse;
import app.zenrifen.apiresponse.PaymentRequestResponse;
import app.zenrifen.apiresponse.ReferencedUsersResponse;
import app.zenrifen.apiresponse.ResendOTPResponse;
import app.zenrifen.apiresponse.SearchMovieResponse;
import app.zenrifen.apiresponse.SubscriptionHistoryResponse;
import app.zenrifen.apiresponse.SubscriptionPlanResponse;
import app.zenrifen.apiresponse.UpdateMobileResponse;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

/**
 * The app server's calls. Every call is a form POST; the session token travels as the
 * "session_token" field.
 */
public interface ApiInterface {

    /**
     * Sends only device_type and no session token, so it needs no login.
     */
    @FormUrlEncoded
    @POST("country_codes")
    Call<CountryCodesResponse> getCountryCodes(@Field("device_type") String deviceType);

    /**
     * Sends eleven form fields, bound by name, and answers with the same LoginResponse as login,
     * carrying the new user.
     */
    @FormUrlEncoded
    @POST("register")
    Call<LoginResponse> getRegister(@Field("full_name") String fullName, @Field("email") String email, @Field("password") String password,
                                    @Field("referral_code") String referralCode, @Field("login_type") String loginType, @Field("imei") String imei,
                                    @Field("device_model") String deviceModel, @Field("device_type") String deviceType, @Field("platform") String platform,
                                    @Field("country_code") String countryCode, @Field("mobile") String mobile);

    /**
     * Sign-in through an outside provider, with identity_token, social_id and picture_url passed
     * through as given; the reply is a LoginResponse like login's.
     */
    @FormUrlEncoded
    @POST("social_login")
    Call<LoginResponse> socialLogin(@Field("name") String name, @Field("email") String email, @Field("identity_token") String identityToken,
                                    @Field("provider") String provider, @Field("social_id") String socialId, @Field("picture_url") String pictureUrl,
                                    @Field("imei") String imei, @Field("device_model") String deviceModel, @Field("device_type") String deviceType,
                                    @Field("platform") String platform);

    /**
     * Password login; unlike register, it sends no device fields.
     */
    @FormUrlEncoded
    @POST("login")
    Call<LoginResponse> login(@Field("email") String email, @Field("password") String password, @Field("platform") String platform);

    /**
     * Retrofit sends the three booleans as the form text true or false, alongside the token and
     * the code.
     */
    @FormUrlEncoded
    @POST("verify_otp")
    Call<LoginResponse> verifyOTP(@Field("session_token") String sessionToken, @Field("otp") String otp, @Field("is_forgot_password") boolean isForgotPassword,
                                  @Field("is_email_verification") boolean isEmailVerification, @Field("is_first_time") boolean isFirstTime,
                                  @Field("platform") String platform);

    /**
     * Asks again for a code for the session in sessionToken. The reply has only the base flags and
     * message.
     */
    @FormUrlEncoded
    @POST("resend_otp")
    Call<ResendOTPResponse> resendOTP(@Field("session_token") String sessionToken, @Field("platform") String platform);

    /**
     * The new session token and display number come back in UpdateMobileResponse.Data.
     */
    @FormUrlEncoded
    @POST("update_mobile")
    Call<UpdateMobileResponse> updateMobileNumber(@Field("session_token") String sessionToken, @Field("mobile") String mobile,
                                                  @Field("country_code") String countryCode, @Field("platform") String platform);

    /** Asks the server to e-mail a security code for setting a new password. */
    @FormUrlEncoded
    @POST("forgot_password")
    Call<ResendOTPResponse> forgotPassword(@Field("email") String email, @Field("platform") String platform);

    /** Sets a password with an e-mailed security code: used by set password and reset password alike. */
    @FormUrlEncoded
    @POST("set_password")
    Call<ResendOTPResponse> setPassword(@Field("email") String email, @Field("security_code") String securityCode, @Field("password") String password,
                                        @Field("confirm_password") String confirmPassword, @Field("platform") String platform);

    /**
     * Reads the user for the token; ProfileScreenCallback fills the profile screen from it.
     */
    @FormUrlEncoded
    @POST("profile")
    Call<LoginResponse> getProfileDetail(@Field("session_token") String sessionToken, @Field("platform") String platform);

    /**
     * UpdateProfileClickListener saves the reply's user as the stored profile.
     */
    @FormUrlEncoded
    @POST("update_profile")
    Call<LoginResponse> updateProfile(@Field("session_token") String sessionToken, @Field("full_name") String fullName, @Field("email") String email,
                                      @Field("mobile") String mobile, @Field("platform") String platform);

    /**
     * Multipart call: the token and platform go in the URL query, the image goes as the file part,
     * and its name goes as a text part called file_name. AvatarUploadCallback reads the reply.
     */
    @Multipart
    @POST("update_avatar")
    Call<LoginResponse> getUpdateAvatar(@Query("session_token") String sessionToken, @Part MultipartBody.Part file, @Part("file_name") RequestBody fileName,
                                        @Query("platform") String platform);

    /**
     * home and exclusive both answer with HomeResponse.
     */
    @FormUrlEncoded
    @POST("home")
    Call<HomeResponse> getHomeData(@Field("session_token") String sessionToken, @Field("platform") String platform);

    /**
     * Same parameters and reply type as home, posted to exclusive.
     */
    @FormUrlEncoded
    @POST("exclusive")
    Call<HomeResponse> getExclusiveData(@Field("session_token") String sessionToken, @Field("platform") String platform);

    /**
     * Needs no session token, only platform.
     */
    @FormUrlEncoded
    @POST("coming_soon")
    Call<ComingSoonResponse> getComingSoon(@Field("platform") String platform);

    /**
     * Sends only platform, with no search term.
     */
    @FormUrlEncoded
    @POST("search_movies")
    Call<SearchMovieResponse> getSearchMovies(@Field("platform") String platform);

    /**
     * movie_id is sent as a plain string form field.
     */
    @FormUrlEncoded
    @POST("movie_details")
    Call<MovieDetailsResponse> getMovieDetails(@Field("session_token") String sessionToken, @Field("movie_id") String movieId,
                                               @Field("platform") String platform);

    /**
     * Token and platform only; the plans come back in SubscriptionPlanResponse.
     */
    @FormUrlEncoded
    @POST("subscription_plans")
    Call<SubscriptionPlanResponse> getSubscriptionPlan(@Field("session_token") String sessionToken, @Field("platform") String platform);

    /**
     * Answered with the same plan list type as subscription_plans.
     */
    @FormUrlEncoded
    @POST("redeem_coupon")
    Call<SubscriptionPlanResponse> redeemCoupon(@Field("session_token") String sessionToken, @Field("coupon_code") String couponCode,
                                                @Field("platform") String platform);

    /**
     * plan_id goes out as the decimal text of the long, so plan 3 is sent as "3". The reply's
     * payment_request_id is later sent back through payment_callback.
     */
    @FormUrlEncoded
    @POST("payment_request")
    Call<PaymentRequestResponse> createPaymentRequest(@Field("session_token") String sessionToken, @Field("plan_id") long planId,
                                                      @Field("movie_id") String movieId, @Field("platform") String platform);

    /**
     * Reports a payment's status, ids and reason for the request id that createPaymentRequest
     * returned.
     */
    @FormUrlEncoded
    @POST("payment_callback")
    Call<GetPaymentBackResponse> getPaymentCallBack(@Field("session_token") String sessionToken, @Field("payment_request_id") String paymentRequestId,
                                                    @Field("status") String status, @Field("payment_id") String paymentId,
                                                    @Field("transaction_id") String transactionId, @Field("reason") String reason,
                                                    @Field("platform") String platform);

    /**
     * Token and platform, answered with a list of past subscriptions.
     */
    @FormUrlEncoded
    @POST("subscription_history")
    Call<SubscriptionHistoryResponse> getSubscriptionHistory(@Field("session_token") String sessionToken, @Field("platform") String platform);

    /**
     * Token and platform, answered with the exclusive movie history list.
     */
    @FormUrlEncoded
    @POST("my_exclusive_movies")
    Call<MyExclusiveMoviesResponse> getMyExclusiveMovies(@Field("session_token") String sessionToken, @Field("platform") String platform);

    /**
     * Token only, with no platform field.
     */
    @FormUrlEncoded
    @POST("notifications")
    Call<AllNotificationResponse> getAllNotification(@Field("session_token") String sessionToken);

    /**
     * Token only; ReferencedUsersCallback reads the reply.
     */
    @FormUrlEncoded
    @POST("referenced_users")
    Call<ReferencedUsersResponse> getReferencedUser(@Field("session_token") String sessionToken);

    /**
     * One key per call, such as refund_policy in RefundPolicyRetryListener.
     */
    @FormUrlEncoded
    @POST("option_value")
    Call<OptionValueResponse> getOptionValue(@Field("option_key") String optionKey);
}
