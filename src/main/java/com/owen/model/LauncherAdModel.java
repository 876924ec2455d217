/*
 * One splash-screen ad from api/advert/query: the picture to show and the page opened when it is
 * tapped. The launcher also caches the list as JSON and reads it back with the same names.
 */
package com.owen.model;

public class LauncherAdModel {

    private String imageUrl;
    private String hrefUrl;

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getHrefUrl() {
        return hrefUrl;
    }

    public void setHrefUrl(String hrefUrl) {
        this.hrefUrl = hrefUrl;
    }
}
