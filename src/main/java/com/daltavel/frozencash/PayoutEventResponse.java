/*
 * Callbacks through which data loading, card taps and payout confirmation report back to the
 * payout screen; PayoutFragment implements every one of them.
 */
package com.daltavel.frozencash;

import java.util.ArrayList;

public interface PayoutEventResponse {
    void onPayoutSuccess(ArrayList<CardElements> userCardData,double icesDisponible,ArrayList<Payout> payouts_,int count,String referral);
    void onSwitch();
    void onRetry();
    void onFail();
    void onCardClickEvent(CardElements cardElements);
    void onShowInfo(String info);
    void onConfirmButton(String userID);
    void onAddItemPayout(CardElements card,String code,int status,String email);
}
