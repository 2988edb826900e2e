/*
 * Holds a reply's message and HomeData. The constructor does not set device, so getDeviceInfo
 * returns null unless the field is assigned directly.
 */
package com.daltavel.frozencash;

class CheckUserData {
    String message;
    HomeData data;
    Device device;

    public CheckUserData(String message, HomeData data) {
        this.message = message;
        this.data = data;
    }

    public Device getDeviceInfo() {
        return device;
    }

    public String getMessage() {
        return message;
    }

    public HomeData getData() {
        return data;
    }
}
