/*
 * Pairs a connection number with a customer count, both kept as Strings.
 */
package com.zenlezo.webServices;

import java.io.Serializable;

public class ConnectionCustomerListModel implements Serializable {

    public String numberConnection;
    public String Countcustomer;
}
