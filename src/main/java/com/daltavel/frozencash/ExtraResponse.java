/*
 * Pairs a message string with an ExtraData payload, both exposed read-only.
 */
package com.daltavel.frozencash;

class ExtraResponse {
    private String message;
    private ExtraData data;

    public String getMessage() {
        return message;
    }

    public ExtraData getData() {
        return data;
    }
}
