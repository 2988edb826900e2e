/*
 * Read-only pair of a message and an earned amount, with no setters.
 */
package com.daltavel.frozencash;

class CouponHandler {

    private String message;
    private double earned;

    public String getMessage() {
        return message;
    }

    public double getEarned() {
        return earned;
    }
}
