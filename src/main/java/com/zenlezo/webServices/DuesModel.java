/*
 * Wraps a single summed due amount, kept as a String.
 */
package com.zenlezo.webServices;

import java.io.Serializable;

public class DuesModel implements Serializable {

    public String sum_due;

}
