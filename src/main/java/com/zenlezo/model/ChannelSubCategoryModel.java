/*
 * Holds one channel or bouquet entry with string price, tax, logo and flag fields.
 */
package com.zenlezo.model;

public class ChannelSubCategoryModel {

    public String channel_id;
    public String channel_name;
    public String total_price;
    public String total_tax;

    public String sgst;
    public String cgst;
    public String igst;


    public String channel_logo;
    public String is_bouquet;
    public String bouquet_count;
    public String channel_price;
    public String id;
    public String is_hd;

    /**
     * Unlike the string fields, these are typed values that start as false and 0.0 until assigned.
     */
    public boolean isSelected;
    public double totalChannelPrice = 0.0;
    public double totalTax = 0.0;


}
