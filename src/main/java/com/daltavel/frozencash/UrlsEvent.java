/*
 * Callbacks for a status request's result list, failure, or retry.
 */
package com.daltavel.frozencash;

import java.util.ArrayList;

public interface UrlsEvent {
    void onSuccess(ArrayList<URLData> data);
    void onFail();
    void onRetry();
}
