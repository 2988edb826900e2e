package com.daltavel.frozencash;

/**
 * Server reply to a referral or payout request. For a payout, type "auto" comes with the card's
 * code; any other type means the payout is handed over later.
 */
class GeneratePTS {

    /**
     * Nothing here assigns these fields, so they are filled from the reply by reflection, and
     * renaming one loses its value.
     */
    private String message;
    private String type;
    private String code;

    public String getMessage() {
        return message;
    }

    public String getType() {
        return type;
    }

    public String getCode() {
        return code;
    }
}
