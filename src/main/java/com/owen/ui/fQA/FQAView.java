/*
 * Callback the FQA presenter uses to deliver the fetched AboutEntity.
 */
package com.owen.ui.fQA;

import com.elvatra.mvpframework.view.IBaseView;
import com.owen.model.AboutEntity;

public interface FQAView extends IBaseView {

    public void setData(AboutEntity entity);

}
