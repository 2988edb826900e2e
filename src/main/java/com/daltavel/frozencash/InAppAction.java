/*
 * Declares five page actions, from ban and failure handling to retry; only vpnDetected returns a
 * value.
 */
package com.daltavel.frozencash;

public interface InAppAction {
    void accountBanned();
    boolean vpnDetected();
    void fail();
    void switchPage();
    void retry();
}
