/*
 * View contract of the star screen: StarPresenter hands the fetched star list to starData.
 */
package com.owen.ui.star;

import com.elvatra.mvpframework.view.IBaseView;
import com.owen.model.StarListEntity;

import java.util.List;

public interface StarView extends IBaseView {
    void starData(List<StarListEntity> data);
}
