/*
 * Callback through which the presenter delivers a fetched message detail.
 */
package com.owen.ui.messageDetails;

import com.elvatra.mvpframework.view.IBaseView;
import com.owen.model.MessageDetailModel;

public interface MessageDetailsView extends IBaseView {

    void getDetail(MessageDetailModel model);
}
