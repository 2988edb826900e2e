/*
 * Read-only holder for one offer's short name, payout, ad copy, picture and link. Nothing here
 * sets the fields, and getShortName reads the name_short field.
 */
package com.daltavel.frozencash;

class OfferDetails {
    private String name_short;
    private String payout;
    private String adcopy;
    private String picture;
    private String link;



    public OfferDetails() {
    }

    public String getShortName() {
        return name_short;
    }

    public String getPayout() {
        return payout;
    }

    public String getAdcopy() {
        return adcopy;
    }

    public String getPicture() {
        return picture;
    }

    public String getLink() {
        return link;
    }
}
