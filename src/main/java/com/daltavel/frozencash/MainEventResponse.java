/*
 * Callback through which a caller receives the user's data together with its CheckUserData result.
 */
package com.daltavel.frozencash;

public interface MainEventResponse {

    void onSuccess(UserData userData, CheckUserData checkUserData);
}
