/*
 * Checked exception, optionally with a message; AccountFactory throws it for unknown currencies.
 */
package com.vj.cats.common.exception;

public class NoDataException extends Exception {
    public NoDataException() {
    }

    public NoDataException(String message) {
        super(message);
    }
}
