/*
 * Callback contract passing a single int position to whoever implements it.
 */
package com.zenlezo.interfaces;

public interface GetPaidOnlineinterface {

    public  void getdata(int pos);

}
