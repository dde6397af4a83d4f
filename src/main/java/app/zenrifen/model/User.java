/*
 * Plain holder read through one getter per field; it has no setters and no logic of its own.
 */
package app.zenrifen.model;

/**
 * The signed-in user as the server returns it on registration, login and profile calls.
 */
public class User {

    public String full_name;
    public String email;
    public String mobile;
    public String display_mobile_number;
    /** "0" means the user must verify an OTP before being logged in. */
    public String is_otp_disabled;
    public String session_token;
    /**
     * The two primitive booleans start false, but need_to_verify_email_flag is a Boolean and can
     * be null, so callers that unbox it need a null check.
     */
    public boolean need_to_set_mobile_number_flag;
    public boolean is_first_time;
    public Boolean need_to_verify_email_flag;
    public String referral_code;
    public String profile_picture;
    /** Title and expiry of the current plan; both null when the user has no active plan. */
    public String plan_title;
    /**
     * ProfileDetailCallback decides between plan and no plan from plan_title alone; this date is
     * only shown beside it.
     */
    public String plan_expiry_date;

    public String getFullName() {
        return full_name;
    }

    public String getEmail() {
        return email;
    }

    public String getMobile() {
        return mobile;
    }

    public String getDisplay_mobile_number() {
        return display_mobile_number;
    }

    public String getIsOTPDisabled() {
        return is_otp_disabled;
    }

    public String getSessionToken() {
        return session_token;
    }

    public boolean isNeed_to_set_mobile_number_flag() {
        return need_to_set_mobile_number_flag;
    }

    public boolean isFirstTime() {
        return is_first_time;
    }

    public Boolean getNeed_to_verify_email_flag() {
        return need_to_verify_email_flag;
    }

    public String getReferralCode() {
        return referral_code;
    }

    public String getProfilePicture() {
        return profile_picture;
    }

    public String getPlanTitle() {
        return plan_title;
    }

    public String getPlanExpiryDate() {
        return plan_expiry_date;
    }
}
