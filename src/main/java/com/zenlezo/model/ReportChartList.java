/*
 * Four int counters: staffDelegation, dcc, council and aap, each defaulting to zero.
 */
package com.zenlezo.model;

public class ReportChartList {
    public int staffDelegation;
    public int dcc;
    public int council;
    public int aap;

}
