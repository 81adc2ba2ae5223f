/*
 * Wraps one SubscriberDetailModel under data and is shared by the subscriber detail and bill due
 * detail endpoints.
 */
package com.zenlezo.webServices;

import com.zenlezo.model.SubscriberDetailModel;

import java.io.Serializable;

public class SubscriberDetailResponse implements Serializable {

    public String responseCode;
    public String responseMessage;
    public SubscriberDetailModel data;
}
