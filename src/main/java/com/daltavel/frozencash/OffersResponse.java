/*
 * Holds a success flag and two offer lists. count() reports the size of the offers list only;
 * offers2 is not counted.
 */
package com.daltavel.frozencash;

import java.util.ArrayList;

class OffersResponse {
    private boolean success;
    private ArrayList<OfferDetails> offers;
    private ArrayList<Offers2Details> offers2;

    public OffersResponse() {
    }

    public boolean isSuccess() {
        return success;
    }

    public int count() {
        return offers.size();
    }

    public ArrayList<OfferDetails> getOffers() {
        return offers;
    }

    public ArrayList<Offers2Details> getOffers2() {
        return offers2;
    }
}
