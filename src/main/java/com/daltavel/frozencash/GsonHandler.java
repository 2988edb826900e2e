package com.daltavel.frozencash;

/**
 * Server reply holding a message and, for /api/login, the session token.
 */
class GsonHandler {

    /**
     * Nothing here assigns these fields, so they are filled from the reply by reflection, and
     * renaming one loses its value.
     */
    private String message;
    private String token;

    public String getMessage() {
        return message;
    }

    public String getToken() {
        return token;
    }
}
