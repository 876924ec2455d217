/*
 * Empty view contract binding EbookDetailsPresenter to the base view type.
 */
package com.owen.ui.ebookDetails;

import com.elvatra.mvpframework.view.IBaseView;

public interface EbookDetailsView extends IBaseView{
}
