/*
 * Serializable holder of a name, a totalTown string and a list of ReportStatisticsModel rows,
 * reached only through getters and setters.
 */
package com.zenlezo.model;

import java.io.Serializable;
import java.util.List;

public class ConsumerData implements Serializable {

    private String name;
    private String totalTown;
    private List<ReportStatisticsModel> setvalue;

    public String getTotalTown() {
        return totalTown;
    }

    public void setTotalTown(String totalTown) {
        this.totalTown = totalTown;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<ReportStatisticsModel> getSetvalue() {
        return setvalue;
    }

    /**
     * The list reference is stored as given, so later changes to the caller's list show through
     * getSetvalue.
     */
    public void setSetvalue(List<ReportStatisticsModel> setvalue) {
        this.setvalue = setvalue;
    }
}
