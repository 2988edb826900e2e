/*
 * Collects the endpoint strings the app calls, built by concatenation when the class loads.
 * Changing a base value moves every endpoint derived from it.
 */
package com.daltavel.frozencash;

public class DefaultRequests {
    // --------------- MAIN ROUTER
    private static final String baseAPI = "https://api.sample-host.example/api";
    protected static final String baseImageAPI = "https://api.sample-host.example";
    public static final String loginAPI = baseAPI + "/login";
    /**
     * Every constant built from dataAPI shares its base and version path; those ending in a slash
     * put anything appended to them into a new path segment.
     */
    public static final String dataAPI = baseAPI + "/v3/data/";

    // --------------- CHANGE APP DATA
    public static final String keyCodeAPI = dataAPI + "set-key/";
    public static final String spinURL = dataAPI + "redcube-spin-all";

    // --------------- OFFERS
    public static final String offerAPI = "https://unlockcontent.net/api/v2";
    public static final String offer2API = "https://d1s282k6wlfspe.cloudfront.net/public/offers/feed.php?user_id=YOUR_USER_ID&api_key=YOUR_API_KEY&s1=&s2=";
    public static final String payoutAPI = dataAPI + "payout/";

    // --------------- OTHERS
    public static final String couponAPI = dataAPI + "set-coupon/";
    public static final String videoStatusAPI = dataAPI + "videos-status/";
    protected static final String baseURL = "https://sample-host.example";
    public static final String referralAPI = dataAPI + "referral/";
    public static final String getReferralAPI = dataAPI + "referral-data/";
    public static final String promoAPI = dataAPI + "promo/";
    public static final String getHistoryAPI = dataAPI + "history-data/";
    public static final String getExtraAPI = dataAPI + "extra-data/";
}
