/*
 * Serializable collection entry holding customer id and name, mode and transaction id.
 */
package com.zenlezo.model;

import java.io.Serializable;

public class CollectionListModel implements Serializable {
    public String customer_id;
    public String customer_name;
    public String mode;
    public String transaction_id;
}
