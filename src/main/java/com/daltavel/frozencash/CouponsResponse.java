/*
 * Callbacks a coupon page receives for data loads, failures, retries and spin results.
 */
package com.daltavel.frozencash;

public interface CouponsResponse {
    void onSuccess(Integer redCubes, Integer redNeeded);

    void onSwitch();

    void onFail();

    void onRetry();

    void onSpinSuccess(boolean result, double total);

    void onSpinFail();

}
