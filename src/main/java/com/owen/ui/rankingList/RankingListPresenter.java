/*
 * Presenter for the ranking host screen; it adds nothing to BasePresenter.
 */
package com.owen.ui.rankingList;

import com.owen.base.BasePresenter;

public class RankingListPresenter extends BasePresenter<RankingListView> {

}
