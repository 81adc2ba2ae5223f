/*
 * Callback contract that passes one int position to its implementer.
 */
package com.zenlezo.interfaces;

public interface GetDatainterface {
    public  void getdata(int pos);
}
