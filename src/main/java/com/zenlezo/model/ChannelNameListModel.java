/*
 * Holds one bouquet channel entry as strings: name, id, logo, total price, total tax and separate
 * ugst, sgst, cgst and igst values.
 */
package com.zenlezo.model;

public class ChannelNameListModel {

    public String bouquet_channel_name;
    public String bouquet_channel_id;
    public String bouquet_channel_logo;
    public String bouquet_total_tax;
    public String bouquet_total_price;
    public String bouquet_ugst;
    public String bouquet_sgst;
    public String bouquet_cgst;
    public String bouquet_igst;
}
