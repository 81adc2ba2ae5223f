/*
 * Payload behind the data key of OfferApiResponse: URL fields plus the ListItems entries.
 */
package com.zenlezo.webServices;

import java.util.ArrayList;

public class DataClass {
    public String baseUrl;
    public String url;
    public String detailbaseUrl;
    public ArrayList<ListItems> list;
}
