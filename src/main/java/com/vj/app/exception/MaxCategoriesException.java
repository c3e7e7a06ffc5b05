/*
 * Checked exception that carries no message or cause of its own.
 */
package com.vj.app.exception;

public class MaxCategoriesException extends Exception {
}
