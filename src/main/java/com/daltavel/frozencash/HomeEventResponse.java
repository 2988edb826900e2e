/*
 * Declares the callbacks HomeFragment implements to receive home data, offer lists, offer taps,
 * promo results and failure or retry signals. The values onResponse carries are what HomeFragment
 * uses to request offers next.
 */
package com.daltavel.frozencash;

import java.util.ArrayList;

public interface HomeEventResponse {
    void onResponse(boolean abm, double ice, Device device, int offer_earn, int offers_made, String username, String IPAddr, String countryCode, int red_offer);

    void onOfferResponse(OffersResponse offers, ArrayList<Offers2Details> offers2, int offer_earn, int red_offer);

    void onOfferClick(String name, String conversions, String imgURL, String link, Double payout, Integer type);

    void onPromoResponse(boolean response);

    void postURL(String url);

    void onFail();

    void onLongPress(String s);

    void onSwitch();

    void onRetry();
}
