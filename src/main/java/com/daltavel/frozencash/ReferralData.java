/*
 * Holds one user's referral stats: their code, invited and active counts, referral earnings,
 * total, and whether they have used a code. Nothing shown assigns the fields.
 */
package com.daltavel.frozencash;

class ReferralData {
    private String referral;
    private int invited;
    private int active;
    private int ref_earn;
    private double total_referral;
    private boolean used;


    public int getInvited() {
        return invited;
    }

    public String getReferral() {
        return referral;
    }

    public int getRef_earn() {
        return ref_earn;
    }

    public int getActive() {
        return active;
    }

    public double getTotal_referral() {
        return total_referral;
    }

    public boolean isUsed() {
        return used;
    }
}
