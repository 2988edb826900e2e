/*
 * Wraps the app's backend calls for the home, referral, coupon, payout and video screens. Each
 * public method builds an OkHttp request that carries the JWT as a bearer header, enqueues it on
 * the shared client, maps the JSON body with Gson and reports the result to a registered fragment
 * or listener. The constructor stores the token and context, decodes the user id once and creates
 * the loading dialog that several POST methods share. The matching init or set method must run
 * before any call whose callback uses that fragment, because the callbacks dereference those
 * fields directly. Callbacks run on OkHttp's worker threads, and only makePayout switches to the
 * UI thread, through runOnUiThread.
 */
package com.daltavel.frozencash;

import android.app.Activity;
import android.content.Context;
import android.webkit.WebView;
import android.widget.Toast;

import com.google.gson.Gson;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Most read calls follow one rule: a 2xx response whose message is "success" and whose active flag
 * is 1 goes to the success callback, any other 2xx body goes to banned(), and a non-2xx status or
 * an IO failure goes to onFail().
 */
public class RefreshUserDatabase {

    /**
     * One client serves every request made by this instance, so they share its connection pool and
     * dispatcher.
     */
    OkHttpClient client = new OkHttpClient();
    /**
     * Maps each response body onto its handler class, such as CouponHandler or ReferralResponse.
     */
    Gson gson = new Gson();
    /**
     * Raw JWT, sent as "Bearer " + token and passed to JWTdecode.getUserId to build the per-user
     * URLs and the spin body.
     */
    String token;
    Context context;
    HomeFragment homeFragment;
    Activity activity;
    /**
     * Decoded from the token once, here. Only getHomeData uses it; the other methods call
     * JWTdecode.getUserId again for each request.
     */
    int id;
    PayoutFragment payoutFragment;
    CouponFragment couponFragment;
    ReferralFragment referralFragment;
    /**
     * Shared by useReferral, setCouponCode, setKeyCode and setPromoURL, which show it before
     * sending and dismiss it in their callbacks. makePayout takes its own dialog parameter, which
     * shadows this field.
     */
    LoadingDialog dialog;
    /**
     * Receives getVideoStatus results; null until setURLHistory is called.
     */
    URLHistory urlHistory;

    /**
     * Must run before getHomeData, getOffers or setPromoURL, whose callbacks call homeFragment.
     */
    public void initHome(HomeFragment homeFragment){
        this.homeFragment = homeFragment;
    }
    public void initReferral(ReferralFragment referralFragment){
        this.referralFragment = referralFragment;
    }
    public void setURLHistory(URLHistory urlHistory){
        this.urlHistory = urlHistory;
    }

    /**
     * Decodes the user id and builds the shared dialog here, so token and context must be valid at
     * construction time.
     */
    public RefreshUserDatabase(Context context, String token){
        this.token = token;
        this.context = context;
        this.id = JWTdecode.getUserId(token);
        this.dialog = new LoadingDialog(context);
    }

    public void initCoupon(CouponFragment couponFragment) {
        this.couponFragment = couponFragment;
    }

    /**
     * payoutFragment receives the results of makePayout and getPayoutHistoryData.
     */
    public void initPayout(PayoutFragment payoutFragment, Activity activity){
        this.payoutFragment = payoutFragment;
        this.activity = activity;
    }

    /**
     * Content type for every JSON POST body built below.
     */
    private static final MediaType MEDIATYPE
            = MediaType.parse("application/json; charset=utf-8");

    /**
     * Reads couponFragment.getContext() before sending, so initCoupon must already have run. Uses
     * its own LoadingDialog rather than the shared one and posts {"uid": <user id>}. A "success"
     * message gives onSpinSuccess(true, earned), any other message gives onSpinSuccess(false, 0),
     * and a non-2xx status only closes the response without telling the fragment.
     */
    public void spinByRedCube() throws Exception {
        LoadingDialog ld = new LoadingDialog(couponFragment.getContext());
        ld.showLoadingDialog();
        JSONObject object = new JSONObject();
        object.put("uid", JWTdecode.getUserId(token));
        Request request = new Request.Builder()
                .url("https://api.rewards-app.example/api/v3/data/redcube-spin-all")
                .post(RequestBody.create(object.toString(), MEDIATYPE))
                .addHeader("Authorization", "Bearer " + token)
                .build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Dismissed before the fragment is told, on both the failure and the response
                // paths.
                ld.dismissLoadingDialog();
                couponFragment.onSpinFail();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Dismissed first, so the dialog closes whatever the status or message turns out
                // to be.
                ld.dismissLoadingDialog();
                if (response.isSuccessful()){
                    CouponHandler couponHandler = gson.fromJson(response.body().string(), CouponHandler.class);
                    if (couponHandler.getMessage().equals("success")){
                        couponFragment.onSpinSuccess(true, couponHandler.getEarned());
                    }else{
                        couponFragment.onSpinSuccess(false, 0);
                    }
                }else{
                    response.close();
                }
            }
        });
    }

    /**
     * GETs referral data for the decoded user id. Requires initReferral.
     */
    public void getReferralData(){
        Request request = new Request.Builder()
                .get()
                .addHeader("Authorization", "Bearer " + token)
                .url("https://api.rewards-app.example/api/v3/data/referral-data/" + JWTdecode.getUserId(token))
                .build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                referralFragment.onFail();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()){
                    ReferralResponse referralResponse = gson.fromJson(response.body().string(), ReferralResponse.class);
                    // The active check reads getReferralData(), so the success callback needs both
                    // "success" and active == 1. Any other message or active value is reported as
                    // banned().
                    if (referralResponse.getMessage().equals("success") && referralResponse.getReferralData().getActive() == 1) {
                        ReferralData referralData = referralResponse.getReferralData();
                        // Passes the code, its used flag, the total referral count, the invited
                        // count and the referral earnings, in that order.
                        referralFragment.onRefSuccess(referralData.getReferral(), referralData.isUsed(), referralData.getTotal_referral(), referralData.getInvited(), referralData.getRef_earn());
                    }else{
                        referralFragment.banned();
                    }
                }else{
                    response.close();
                    referralFragment.onFail();
                }
            }
        });
    }
    /**
     * Posts {"ref": referral} through the shared dialog. An IO failure or a non-2xx status only
     * dismisses the dialog, and only a parsed 2xx body reaches onRefAccepted or onRefNotAccepted.
     */
    public void useReferral(String referral) throws JSONException {
        dialog.showLoadingDialog();
        JSONObject object = new JSONObject();
        object.put("ref", referral);
        Request request = new Request.Builder()
                .url("https://api.rewards-app.example/api/v3/data/referral/" + JWTdecode.getUserId(token))
                .post(RequestBody.create(object.toString(), MEDIATYPE))
                .addHeader("Authorization", "Bearer " + token)
                .build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                dialog.dismissLoadingDialog();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()){
                  GeneratePTS generatePTS = gson.fromJson(response.body().string(), GeneratePTS.class);
                    if (generatePTS.getMessage().equals("success")){
                        referralFragment.onRefAccepted();
                    }else{
                        referralFragment.onRefNotAccepted();
                    }
                }else{
                    response.close();
                }
                // Runs after both branches, so the dialog closes for a 2xx or a non-2xx response.
                dialog.dismissLoadingDialog();
            }
        });
    }

    /**
     * Requires setURLHistory first. A non-2xx status is reported through urlHistory.onFail().
     */
    public void getVideoStatus(){
        Request request = new Request.Builder()
                .url("https://api.rewards-app.example/api/v3/data/videos-status/" + JWTdecode.getUserId(token))
                .get()
                .addHeader("Authorization", "Bearer " + token)
                .build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                urlHistory.onFail();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()){
                    UrlsResponse urlsResponse = gson.fromJson(response.body().string(), UrlsResponse.class);
                    // A 2xx body with any message other than "success" also goes to onFail().
                    if (urlsResponse.getMessage().equals("success")) {
                        urlHistory.onSuccess(urlsResponse.getData());
                    }else{
                        urlHistory.onFail();
                    }
                }else{
                    response.close();
                    urlHistory.onFail();
                }
            }
        });
    }

    /**
     * Creates a WebView only to read the device's default user agent, which is sent as the
     * User-Agent header. Android requires a WebView to be built on the main thread, so this must
     * be called from it.
     */
    public void getHomeData(){
        WebView webView = new WebView(context);
        String ua = webView.getSettings().getUserAgentString();
        Request request = new Request.Builder()
                .url("https://api.rewards-app.example/api/v3/data/" + id)
                .get()
                .addHeader("Authorization", "Bearer " + token)
                .addHeader("User-Agent", ua)
                .build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                homeFragment.onFail();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()){
                    CheckUserData checkUserData = gson.fromJson(response.body().string(), CheckUserData.class);
                    // The active check is done on getData(); if it is not 1, or the message is not
                    // "success", banned() is called.
                    if (checkUserData.getMessage().equals("success") && checkUserData.getData().isActive() == 1){
                        HomeData homeData = checkUserData.getData();
                        // The device info is passed whole and its user IP is also passed as a
                        // separate argument, read from the same object.
                        homeFragment.onResponse(homeData.isAbm(), homeData.getIces(), checkUserData.getDeviceInfo(), homeData.getIceEarn(), homeData.getOfmade(), homeData.getName(), checkUserData.getDeviceInfo().getUser_ip(), homeData.getCountryCode(), homeData.getRedOffer());
                    }else{
                        homeFragment.banned();
                    }
                }else{
                    response.close();
                    homeFragment.onFail();
                }
            }
        });
    }

    /**
     * When isArab is true, the secondary feed is fetched first and the primary offers request is
     * sent from its callback, so one onOfferResponse gets both lists. If the feed fails, the
     * primary list is still requested and the second list is null; a non-2xx status from the feed
     * counts as a failure. query is appended as the raw query string, e.g. "a=1" gives
     * "...api/v2?a=1".
     */
    public void getOffers(boolean isArab, String query, int iceEarn, int redCubeOffer){
        if (isArab) {
            Request request = new Request.Builder()
                    .url("https://unlockcontent.net/api/v2?" + query)
                    .get()
                    .addHeader("Authorization", "Bearer YOUR_API_TOKEN")
                    .build();
            // The feed request has no Authorization header; its parameters are all in the query
            // string.
            Request request2 = new Request.Builder()
                    .url("https://d1s282k6wlfspe.cloudfront.net/public/offers/feed.php?user_id=YOUR_USER_ID&api_key=YOUR_API_KEY&s1=&s2=")
                    .get()
                    .build();
            client.newCall(request2).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    // Fallback path: after a feed failure the primary request is still sent, and
                    // the second list passed on is null.
                    client.newCall(request).enqueue(new Callback() {
                        @Override
                        public void onFailure(Call call, IOException e) {

                        }

                        @Override
                        public void onResponse(Call call, Response response) throws IOException {
                            // The primary response is parsed without a status check, and
                            // homeFragment hears only when isSuccess() is true.
                            OffersResponse offersResponse = gson.fromJson(response.body().string(), OffersResponse.class);
                            if (offersResponse.isSuccess()){
                                homeFragment.onOfferResponse(offersResponse, null, iceEarn, redCubeOffer);
                            }
                        }
                    });
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    if (response.isSuccessful()){
                        // Wrap the feed body so it maps onto OffersResponse's offers2 field
                        OffersResponse feedResponse = gson.fromJson(("{\"offers2\":" + response.body().string() + "}"), OffersResponse.class);
                        // Sent only after feedResponse is set, so the inner callback reads this feed's
                        // result.
                        client.newCall(request).enqueue(new Callback() {
                            @Override
                            public void onFailure(Call call, IOException e) {

                            }

                            @Override
                            public void onResponse(Call call, Response response) throws IOException {
                                OffersResponse offersResponse = gson.fromJson(response.body().string(), OffersResponse.class);
                                if (offersResponse.isSuccess()){
                                    // feedResponse is effectively final, captured here and read on
                                    // the inner callback's thread.
                                    homeFragment.onOfferResponse(offersResponse, feedResponse.getOffers2(), iceEarn, redCubeOffer);
                                }
                            }
                        });
                    }else{
                        response.close();
                        // Routes a non-2xx feed status through the fallback above. A 503, for
                        // example, becomes IOException("HTTP 503").
                        onFailure(call, new IOException("HTTP " + response.code()));
                    }
                }
            });
        }else{
            // Without the secondary feed only the primary request is sent, and the second list is
            // always null.
            Request request = new Request.Builder()
                    .url("https://unlockcontent.net/api/v2?" + query)
                    .get()
                    .addHeader("Authorization", "Bearer YOUR_API_TOKEN")
                    .build();
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {

                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    OffersResponse offersResponse = gson.fromJson(response.body().string(), OffersResponse.class);
                    if (offersResponse.isSuccess()){
                        homeFragment.onOfferResponse(offersResponse, null, iceEarn, redCubeOffer);
                    }
                }
            });
        }
    }

    /**
     * Trims the code before sending, so " ABC " is posted as {"ccode":"ABC"}. The third argument 0
     * to onResponse marks a coupon result, where setKeyCode passes 1. Requires initCoupon.
     */
    public void setCouponCode(String coupon) throws JSONException {
        dialog.showLoadingDialog();
        JSONObject object = new JSONObject();
        object.put("ccode", coupon.trim());
        Request request = new Request.Builder()
                .url("https://api.rewards-app.example/api/v3/data/set-coupon/" + JWTdecode.getUserId(token))
                .post(RequestBody.create(object.toString(), MEDIATYPE))
                .addHeader("Authorization", "Bearer " + token)
                .build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                dialog.dismissLoadingDialog();
                couponFragment.onResponse("Error, Please try again!", false, 0, 0);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                dialog.dismissLoadingDialog();
                if (response.isSuccessful()){
                    CouponHandler couponHandler = gson.fromJson(response.body().string(), CouponHandler.class);
                    String status = couponHandler.getMessage();
                    // The server message selects the text: "success" shows the earned amount,
                    // "already" shows the used text, and any other message shows the invalid text.
                    if (status.equals("success")){
                        couponFragment.onResponse("+ " + couponHandler.getEarned() + " ICE!", true, 0, 0);
                    }else if (status.equals("already")){
                        couponFragment.onResponse("The ticket code is already used!", false, 0, 0);
                    }else{
                        couponFragment.onResponse("The ticket code is invalid!", false, 0, 0);
                    }
                }else{
                    // A non-2xx status closes the response and dismisses the dialog, and the
                    // fragment gets no message.
                    response.close();
                }
            }
        });
    }
    /**
     * Like setCouponCode, except that the key is not trimmed, the kind argument is 1, and a
     * success also passes the earned count as the fourth argument.
     */
    public void setKeyCode(String keyCode) throws JSONException {
        dialog.showLoadingDialog();
        JSONObject object = new JSONObject();
        object.put("key", keyCode);
        Request request = new Request.Builder()
                .url("https://api.rewards-app.example/api/v3/data/set-key/" + JWTdecode.getUserId(token))
                .post(RequestBody.create(object.toString(), MEDIATYPE))
                .addHeader("Authorization", "Bearer " + token)
                .build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                dialog.dismissLoadingDialog();
                couponFragment.onResponse("Error, Please try again!", false, 1, 0);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                dialog.dismissLoadingDialog();
                if (response.isSuccessful()){
                    CouponHandler couponHandler = gson.fromJson(response.body().string(), CouponHandler.class);
                    String status = couponHandler.getMessage();
                    if (status.equals("success")){
                        // The (int) cast drops any fractional part of the earned value, both in
                        // the text and in the count passed to the fragment.
                        couponFragment.onResponse("+ " + (int)couponHandler.getEarned() + " RED CUBES!", true, 1, (int)couponHandler.getEarned());
                    }else if (status.equals("already")){
                        couponFragment.onResponse("The Green key code is already used!", false, 1, 0);
                    }else{
                        couponFragment.onResponse("The Green key code is invalid!", false, 1, 0);
                    }
                }else{
                    response.close();
                }
            }
        });
    }

    /**
     * Catches the JSONException locally, unlike the other POST methods, which declare it. The
     * dialog is dismissed on every path: IO failure, any response, or a failed put. Requires
     * initHome.
     */
    public void setPromoURL(String promoUrl){
        dialog.showLoadingDialog();
        JSONObject object = new JSONObject();
        try {
            object.put("url", promoUrl);
            Request request = new Request.Builder()
                    .url("https://api.rewards-app.example/api/v3/data/promo/" + JWTdecode.getUserId(token))
                    .post(RequestBody.create(object.toString(), MEDIATYPE))
                    .addHeader("Authorization", "Bearer " + token)
                    .build();
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    dialog.dismissLoadingDialog();
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    if (response.isSuccessful()){
                        GsonHandler gsonHandler = gson.fromJson(response.body().string(), GsonHandler.class);
                        if (gsonHandler.getMessage().equals("success")){
                            homeFragment.onPromoResponse(true);
                        }else{
                            homeFragment.onPromoResponse(false);
                        }
                    }else{
                        response.close();
                    }
                    dialog.dismissLoadingDialog();
                }
            });
        } catch (JSONException e) {
            // If building the body fails, no request is sent, and dismissing here keeps the dialog
            // from staying open.
            dialog.dismissLoadingDialog();
        }
    }

    /**
     * Uses the activity and dialog parameters, not the fields of the same names. The email key is
     * added only when email is non-null, and payoutFragment must be set through initPayout.
     */
    public void makePayout(CardElements card, String email, Activity activity, LoadingDialog dialog, String selectedServer) throws JSONException {
        JSONObject object = new JSONObject();
        object.put("card_id", card.getId());
        object.put("server", selectedServer);
        if (email != null) {
            object.put("email", email);
        }
        Request request = new Request.Builder()
                .url("https://api.rewards-app.example/api/v3/data/payout/" + JWTdecode.getUserId(token))
                .post(RequestBody.create(object.toString(), MEDIATYPE))
                .addHeader("Authorization", "Bearer " + token)
                .build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Toasts and the dialog are handled through runOnUiThread because this callback
                // runs on an OkHttp worker thread.
                activity.runOnUiThread(() -> showToast("Error, Try again!"));
                activity.runOnUiThread(dialog::dismissLoadingDialog);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()){
                    // The body is read and parsed on the worker thread, and the Runnable only
                    // reads the resulting object.
                    GeneratePTS generatePTS = gson.fromJson(response.body().string(), GeneratePTS.class);
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (generatePTS.getMessage().equals("success")){
                                // An "auto" type means the server returned a code at once, which
                                // is added with flag 1. Any other type is queued: no code, flag 0,
                                // and the chosen server passed instead.
                                if (generatePTS.getType().equals("auto")){
                                    payoutFragment.onAddItemPayout(card, generatePTS.getCode(), 1, null);
                                    showToast("Success, Collect your code from History!");
                                }else{
                                    payoutFragment.onAddItemPayout(card, null, 0, selectedServer);
                                    showToast("Success, You will receive your withdrawal within the next 24h!");
                                }
                            }else if (generatePTS.getMessage().equals("empty")){
                                showToast("Stock out, Please try again later!");
                            }else {
                                showToast("Error, Try again!");
                            }
                        }
                    });
                }else{
                    response.close();
                }
                // Posted after the result Runnable, so on the UI thread the dialog closes after
                // the result is shown. It runs for non-2xx responses too.
                activity.runOnUiThread(dialog::dismissLoadingDialog);
            }
        });
    }

    /**
     * Reports red cube totals to couponFragment, which must be set through initCoupon. It follows
     * the same active and message rule as the other read calls.
     */
    public void getExtraData(){
        Request request = new Request.Builder()
                .url("https://api.rewards-app.example/api/v3/data/extra-data/" + JWTdecode.getUserId(token))
                .get()
                .addHeader("Authorization", "Bearer " + token)
                .build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                couponFragment.onFail();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()){
                    ExtraResponse extraResponse = gson.fromJson(response.body().string(), ExtraResponse.class);
                    if (extraResponse.getMessage().equals("success") && extraResponse.getData().getActive() == 1){
                        // Passes the current red cube count, then the number of cubes required.
                        couponFragment.onSuccess(extraResponse.getData().getRedCubes(),extraResponse.getData().getCubesRequired());
                    }else{
                        couponFragment.banned();
                    }
                }else{
                    response.close();
                    couponFragment.onFail();
                }
            }
        });
    }
    /**
     * Requires initPayout. A success passes the payout options, the ice balance, the history list,
     * all withdrawals and the referral value, in that order.
     */
    public void getPayoutHistoryData(){
        Request request = new Request.Builder()
                .url("https://api.rewards-app.example/api/v3/data/history-data/" + JWTdecode.getUserId(token))
                .get()
                .addHeader("Authorization", "Bearer " + token)
                .build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                payoutFragment.onFail();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()){
                    PayoutHistoryData payoutHistoryData = gson.fromJson(response.body().string(), PayoutHistoryData.class);
                    if (payoutHistoryData.getMessage().equals("success") && payoutHistoryData.getData().getActive() == 1){
                        payoutFragment.onPayoutSuccess(payoutHistoryData.getPayouts(), payoutHistoryData.getData().getIces(), payoutHistoryData.getHistory(), payoutHistoryData.getData().getAllWithdrawals(), payoutHistoryData.getData().getReferral());
                    }else{
                        payoutFragment.banned();
                    }
                }else{
                    response.close();
                    payoutFragment.onFail();
                }
            }
        });
    }

    /**
     * Shows a long Toast using the constructor context.
     */
    private void showToast(String text){
        Toast.makeText(context, text, Toast.LENGTH_LONG).show();
    }

}
