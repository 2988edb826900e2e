/*
 * Holds home-page values in boxed types, so a field that was never assigned reads as null, not
 * zero; callers must check for null before unboxing.
 */
package com.daltavel.frozencash;

class HPdata {
    private Integer all_withdrawals, active;
    private String referral;
    private Double ices;

    public Integer getActive() {
        return active;
    }

    public String getReferral() {
        return referral;
    }

    public Integer getAllWithdrawals() {
        return all_withdrawals;
    }

    public Double getIces() {
        return ices;
    }
}
