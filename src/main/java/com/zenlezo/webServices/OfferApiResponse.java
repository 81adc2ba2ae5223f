/*
 * Reply type of the product and receipt endpoints; the JSON data key fills dataClass through
 * SerializedName.
 */
package com.zenlezo.webServices;

import com.google.gson.annotations.SerializedName;

public class OfferApiResponse  {

    public String responseCode;
    public String responseMessage;

    @SerializedName("data")
    public DataClass dataClass;

    public String url;
}
