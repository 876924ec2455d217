/*
 * Callback through which a ranking presenter delivers leaderboard rows to a fragment.
 */
package com.owen.ui.rankingList;

import com.elvatra.mvpframework.view.IBaseView;
import com.owen.model.RankingEntity;

import java.util.List;

public interface RankingListView extends IBaseView {
    void setRankingData(List<RankingEntity> data);
}
