/*
 * Holds one ranking entry as received, with getters that shape it for display.
 */
package com.daltavel.frozencash;

class RankingData {


    int id, first;

    String name, offers_count;

    int refs_count;

    public boolean isTheFirst() {
        return first == 1;
    }

    public int getRefs_count() {
        return refs_count;
    }


    public int getRankingId() {
        return id;
    }

    public int getRankingOffers() {
        // The count is stored as text, parsed as a float and truncated, so "12.9" gives 12. Text
        // that is not numeric throws.
        return (int) Float.parseFloat(offers_count);
    }

    public String getRankingName() {
        // Spaces and dots are removed and letters lowercased, so "Top Player.One" becomes
        // "topplayerone".
        return name.replace(" ", "").replace(".", "").toLowerCase();
    }

    public char getFirstChar(){
        // An empty name throws here.
        return name.toUpperCase().charAt(0);
    }
}
