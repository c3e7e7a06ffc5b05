/*
 * A checked exception with no fields or constructors of its own.
 */
package com.vj.cats.common.exception;

public class MaxAccountsExceptions extends Exception {
}
