/*
 * Callback contract for reporting whether the app has moved to the background.
 */
package com.elvatra.mvpframework;

public interface IsRunInBackLinster {
    void isRunBack(boolean isback);
}
