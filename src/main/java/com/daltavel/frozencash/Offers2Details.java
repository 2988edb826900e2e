/*
 * Read-only holder for one entry of the second offer list. Each getter returns its field
 * unchanged, and the empty constructor leaves every field null.
 */
package com.daltavel.frozencash;

class Offers2Details {
    private String network_icon;
    private String name;
    private String url;
    private String conversion;
    private String anchor;

    public String getAnchor() {
        return anchor;
    }

    public String getConversion() {
        return conversion;
    }

    public String getName() {
        return name;
    }

    public String getNetwork_icon() {
        return network_icon;
    }

    public String getUrl() {
        return url;
    }

    public Offers2Details() {
    }
}
