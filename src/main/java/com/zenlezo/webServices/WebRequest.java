/*
 * Holds the connection constants: a username and password, a credentials String in user:password
 * form, and the name of the standard HTTP Authorization header. It also holds three base URLs: the
 * partner API, a develop path of that API, and the customer API.
 */
package com.zenlezo.webServices;

public class WebRequest {

    public static final String username = "YOUR_USERNAME";
    public static final String password = "YOUR_PASSWORD";
    public static final String credentials = "YOUR_CREDENTIALS_USER:YOUR_CREDENTIALS_PASSWORD";
    public static final String Authorization = "Authorization";

    public static final String LIVE_URL = "https://www.partnerportal.example/api/partner/";
    public static final String LIVE_Dummy_URL = "https://www.partnerportal.example/develop/trunk/api/partner/";
    public static final String LIVE_URL_OFFER = "https://www.partnerportal.example/api/customer/";

}
