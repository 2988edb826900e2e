/*
 * Holds a query string and a user IP, both exposed through read-only getters.
 */
package com.daltavel.frozencash;

class Device {

    private String query, user_ip;

    public String getQuery() {
        return query;
    }

    public String getUser_ip() {
        return user_ip;
    }

}
