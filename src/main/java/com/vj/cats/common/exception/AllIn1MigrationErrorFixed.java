package com.vj.cats.common.exception;

/**
 * A data migration failed and the damage was repaired; the app has to be started again.
 */
public class AllIn1MigrationErrorFixed extends Exception {

    public AllIn1MigrationErrorFixed(String message, Throwable cause) {
        super(message, cause);
    }
}
