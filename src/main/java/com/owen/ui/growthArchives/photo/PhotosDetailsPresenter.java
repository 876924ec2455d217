/*
 * Presenter bound to PhotosDetailsView that adds nothing to BasePresenter.
 */
package com.owen.ui.growthArchives.photo;

import com.owen.base.BasePresenter;

public class PhotosDetailsPresenter extends BasePresenter<PhotosDetailsView>
{
    public PhotosDetailsPresenter()
    {

    }
}
