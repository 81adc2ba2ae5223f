/*
 * Response wrapper with message, code and a list of ChannelNameListModel entries.
 */
package com.zenlezo.model;

import java.util.ArrayList;

public class ChannelNameModel {
    public String responseMessage;
    public String responseCode;

    public ArrayList<ChannelNameListModel> data;
}
