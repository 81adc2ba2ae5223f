/*
 * Invoice GST numbers, one each for broadband and cable service.
 */
package com.zenlezo.webServices;

public class InvoiceSettingData {

    public String broadband_invoice_gst_no;
    public String cable_invoice_gst_no;
}
