/*
 * Serializable pair of a customer's name and customer_id strings.
 */
package com.zenlezo.model;

import java.io.Serializable;

public class CustomerListModel implements Serializable {
    public String name;
    public String customer_id;
}
