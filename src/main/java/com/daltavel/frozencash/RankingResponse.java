/*
 * Callbacks through which a ranking request delivers its lists with the user's entry, reports
 * failure, and places the user in the header.
 */
package com.daltavel.frozencash;

import java.util.ArrayList;

public interface RankingResponse {

    void byOffersSuccess(ArrayList<RankingData> data, RankingData userData);

    void errorDetected();

    void existsUser(int position, int id_color);

    void byReferralsRanking(ArrayList<RankingData> data, RankingData userData);
}
