/*
 * Nested status block of ApiResponse: a success flag, an error message, a token and a URL, all as
 * Strings.
 */
package com.zenlezo.webServices;

public class ResponseData {

    public String success;
    public String error_msg;
    public String token;
    public String url;
}
