/*
 * Holds complaint strings: status, ticketId, customer_id and two names, strName and name.
 */
package com.zenlezo.model;

public class ComplaintRecievedModel {
    public String status;
    public String ticketId;
    public  String strName;
    public String customer_id;
    public String name;

}
