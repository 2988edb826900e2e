/*
 * A server reply holding a message and the referral stats, which are stored in the field result.
 */
package com.daltavel.frozencash;

class ReferralResponse {
    private String message;
    private ReferralData result;

    public String getMessage() {
        return message;
    }

    public ReferralData getReferralData() {
        return result;
    }
}
