/*
 * Callback through which the presenter delivers a fetched material list along with the type string
 * that selects the target list.
 */
package com.owen.ui.selectMater;

import com.elvatra.mvpframework.view.IBaseView;
import com.owen.model.MaterialEntity;

import java.util.List;

public interface SelectMaterView extends IBaseView{
    void setMaterialList(List<MaterialEntity> list, String type);
}
