/*
 * Callback reporting, as a single boolean, whether an item was swiped.
 */
package com.zenlezo.interfaces;

public interface ShadowNotificationInterface {
    void onSwipped(boolean isSwipped);
}
