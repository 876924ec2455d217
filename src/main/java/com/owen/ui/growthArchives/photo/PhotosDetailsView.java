/*
 * View contract for the photo viewer that declares nothing beyond IBaseView.
 */
package com.owen.ui.growthArchives.photo;

import com.elvatra.mvpframework.view.IBaseView;

public interface PhotosDetailsView extends IBaseView {
}
