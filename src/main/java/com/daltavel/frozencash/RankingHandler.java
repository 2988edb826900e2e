/*
 * Holds one ranking response: the listed entries, a message and the user's own entry, exposed
 * through getters.
 */
package com.daltavel.frozencash;

import java.util.ArrayList;

public class RankingHandler {

    ArrayList<RankingData> data;

    String message;

    RankingData user;


    public RankingData getUserRankingData() {
        return user;
    }

    public String getMessage() {
        return message;
    }

    public ArrayList<RankingData> getDataContent() {
        return data;
    }
}
