/*
 * One complaint nature option with its id and creation time, as Strings.
 */
package com.zenlezo.webServices;

public class NatureComplaintList {

    public String id;
    public String nature;
    public String created_on;
}
