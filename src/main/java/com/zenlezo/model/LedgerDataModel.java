/*
 * Serializable ledger row: customer name and id, total_amount and balance strings.
 */
package com.zenlezo.model;

import java.io.Serializable;

public class LedgerDataModel  implements Serializable {
    public String total_amount;
    public String customer_name;
    public String balance;
    public String customer_id;
}
