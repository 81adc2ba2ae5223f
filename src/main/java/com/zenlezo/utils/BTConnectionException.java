/*
 * Checked exception that carries one message, kept both as the standard exception message and in
 * the error field that getError returns.
 */
package com.zenlezo.utils;

/**
 * Custom Bluetooth exception class
 */
public class BTConnectionException extends Exception {

    private static final long serialVersionUID = 1L;

    String error;

    public BTConnectionException(String err) {
        super(err);
        error = err;
    }

    public String getError() {
        return error;
    }

}
