/*
 * Holds one user's account figures: ice balance and earnings, referral code, bonus, invite count
 * and referral earnings, and the promo, partner, active and used-referral values, each exposed
 * through a getter. Several flags are stored as ints rather than booleans, and their getters
 * return them unchanged. The fields carry no setters, so they are filled only when the object is
 * populated from outside.
 */
package com.daltavel.frozencash;

class UserData {

    int ice_earn, ref_earn;



    double ices;
    String name;
    int promo;
    double ofmade;
    int partner, all_withdrawals;

    public int getWithdrawals() {
        return all_withdrawals;
    }

    public int getPartner() {
        return partner;
    }

    public double getOfmade() {
        return ofmade;
    }

    /**
     * Returns the stored int unchanged, not a boolean.
     */
    public int isPromo() {
        return promo;
    }

    public String getName() {
        return name;
    }

    public int getIceEarn() {
        return ice_earn;
    }

    public int getRefBonus() {
        return ref_earn;
    }



    public double getIces() {
        return ices;
    }

    String referral;

    public String getReferral() {
        return referral;
    }

    int invited;
    public int getInviteds() {
        return invited;
    }


    double total_referral;
    public double getTotalReferralEarning() {
        return total_referral;
    }

    boolean used;
    public boolean isUsedReferral() {
        return used;
    }

    int active;
    /**
     * Returns the stored int unchanged, like isPromo.
     */
    public int isActive() {
        return active;
    }

}
