/*
 * Holds one channel category: status, name and id strings, and the list of channels it contains.
 */
package com.zenlezo.model;

import java.util.ArrayList;

public class ChannelCategoryModel {
    public String category_status;
    public String category_name;
    public String category_id;
    public String channel_category_name;
    public String channel_category_id;

    public ArrayList<ChannelSubCategoryModel> category_channels;
}
