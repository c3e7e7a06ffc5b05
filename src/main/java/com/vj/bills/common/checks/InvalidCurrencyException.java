/*
 * Checked exception carrying only a message; callers must declare or catch it.
 */
package com.vj.bills.common.checks;

public class InvalidCurrencyException extends Exception {
    public InvalidCurrencyException(String message) {
        super(message);
    }
}
