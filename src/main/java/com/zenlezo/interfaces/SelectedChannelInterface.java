/*
 * Callback handing over total, tax amount, a flag string and a base-plan selection boolean.
 */
package com.zenlezo.interfaces;

public interface SelectedChannelInterface {

    public  void selectedChannel(String total, String taxAmt, String flag,boolean isSelectedBasePlan);


}
