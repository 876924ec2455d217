/*
 * What the framework needs from the app's signed-in user model: the id that tells users apart, the
 * session token kept across profile refreshes, and the name and head image shown on screens.
 */
package com.elvatra.mvpframework.model;

public interface IUserInfo {
    String getUid();

    String getToken();

    void setToken(String token);

    String getUserName();

    String getUserHead();
}
