/*
 * Holds one payout data response: available cards, past payouts, an HPdata object and a message.
 * Nothing here sets the fields; they are exposed through getters only.
 */
package com.daltavel.frozencash;

import java.util.ArrayList;

class PayoutHistoryData {
    private ArrayList<CardElements> payouts;
    private ArrayList<Payout> history;
    private HPdata data;
    private String message;


    public ArrayList<CardElements> getPayouts() {
        return payouts;
    }

    public ArrayList<Payout> getHistory() {
        return history;
    }

    public HPdata getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }
}
