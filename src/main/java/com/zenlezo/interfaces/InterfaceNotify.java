/*
 * Callback passing a check-all flag together with a MutiplePlanAdapter.ViewHolder.
 */
package com.zenlezo.interfaces;

import com.zenlezo.adapter.MutiplePlanAdapter;

public interface InterfaceNotify {

    public void setNotify(boolean checkAll, MutiplePlanAdapter.ViewHolder holder);
}
