/*
 * Callbacks for referral data, for the outcome of submitting a code, and for page switch, failure
 * and retry.
 */
package com.daltavel.frozencash;

public interface ReferralResponseHandler {
    public void onRefSuccess(String referral, boolean used,double totRef,int addedUsers,int refBonus);
    public void onRefAccepted();
    public void onRefNotAccepted();
    public void onSwitch();
    void onFail();

    void onRetry();
}
