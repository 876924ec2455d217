/*
 * View contract on top of IBaseView through which a list of MaterialListEntity items is handed to
 * the screen.
 */
package com.owen.ui.my.myCollection;

import com.elvatra.mvpframework.view.IBaseView;
import com.owen.model.MaterialListEntity;

import java.util.List;

public interface MyCollectionView extends IBaseView{
    void setMaterialData(List<MaterialListEntity> mList);
}
