/*
 * Response wrapper with message, code and two ChannelSubCategoryModel lists: data and
 * subscription_channels.
 */
package com.zenlezo.model;

import java.util.ArrayList;

public class ChannelCategoryResponseModel {
    public String responseMessage;
    public String responseCode;
    public ArrayList<ChannelSubCategoryModel> data;
    public ArrayList<ChannelSubCategoryModel> subscription_channels;
}
