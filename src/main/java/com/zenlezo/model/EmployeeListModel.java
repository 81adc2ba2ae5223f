/*
 * Serializable employee entry holding name, employee_id and uid strings.
 */
package com.zenlezo.model;

import java.io.Serializable;

public class EmployeeListModel implements Serializable {
    public String name;
    public String employee_id;
    public String uid;
}
