/*
 * Callback contract through which the presenter delivers a loaded e-book list.
 */
package com.owen.ui.ebookList;

import com.elvatra.mvpframework.view.IBaseView;
import com.owen.model.EBookEntity;

import java.util.List;

interface EbookListView extends IBaseView {

    void setData(List<EBookEntity> arrayList);

}
