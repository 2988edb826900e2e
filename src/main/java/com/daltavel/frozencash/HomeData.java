/*
 * Holds the home screen's user data: name, country code, balance and counters. The getters map
 * snake_case fields to camelCase names, and isActive returns the raw int rather than a boolean.
 */
package com.daltavel.frozencash;

class HomeData {
    String name, countryCode;
    boolean abm;
    double ices;
    int ice_earn, active, ofmade;

    private int red_offer;

    public int getRedOffer() {
        return red_offer;
    }

    public boolean isAbm() {
        return abm;
    }

    public int getOfmade() {
        return ofmade;
    }

    public String getName() {
        return name;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public int getIceEarn() {
        return ice_earn;
    }

    public double getIces() {
        return ices;
    }

    public int isActive() {
        return active;
    }
}
