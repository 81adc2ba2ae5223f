/*
 * Channel response for one customer: name, id, vc_no, stb_no, mobile, balance, basic plan total
 * and NCF flag strings, plus channel categories.
 */
package com.zenlezo.model;

import java.util.ArrayList;

public class ChannelResponseModel {
    public String responseMessage;
    public String responseCode;
    public String customer_name;
    public String customer_id;
    public String basic_plan_total;
    public String vc_no;
    public String customer_mobile;
    public String is_accept_ncf;
    public String balance;
    public String stb_no;
    public String subscription_channels_count;

    /**
     * Here subscription_channels holds plain strings, unlike the same-named
     * ChannelSubCategoryModel list in ChannelCategoryResponseModel.
     */
    public ArrayList<String> subscription_channels;
    public ArrayList<ChannelCategoryModel> data;
}
