/*
 * Static page reply whose data is a single String, not an object.
 */
package com.zenlezo.webServices;

import java.io.Serializable;

public class TermsConditionResponse implements Serializable {

    public String responseCode;

    public String responseMessage;

    public String data;
}
