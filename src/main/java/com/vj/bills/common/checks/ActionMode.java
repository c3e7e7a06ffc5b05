package com.vj.bills.common.checks;

/**
 * What an ActionValidator does with the actions it is given.
 */
public enum ActionMode {
    NOTIFY_PLUS_VALIDATE
}
