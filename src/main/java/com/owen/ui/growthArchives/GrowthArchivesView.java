package com.owen.ui.growthArchives;

import com.elvatra.mvpframework.view.IBaseView;

import java.util.List;

/**
 * 成长档案
 */

public interface GrowthArchivesView extends IBaseView{

    /**
     * 添加成长档案数据
     */
    public void setGrowthArchives(List<GrowthArchivesRecyclerEntity> entityList);

    /**
     * 评论成功 回调
     */
    public void commentSuccess();
}
