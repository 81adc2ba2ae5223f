/*
 * Callback passing two position values, both supplied as strings.
 */
package com.zenlezo.interfaces;

public interface SubscriberDialogInterface {
    public void  getPosition(String position, String pos);
}
