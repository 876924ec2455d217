/*
 * Callback through which the presenter hands this screen the dubbing material to show.
 */
package com.owen.ui.dubbingDetails;

import com.elvatra.mvpframework.view.IBaseView;
import com.owen.model.DubbingDetailsEntity;

public interface DubbingDetailsView extends IBaseView {

    void setDubbingDetails(DubbingDetailsEntity dubbingDetails);


}
