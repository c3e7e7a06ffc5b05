/*
 * Maps stored integer codes back to statuses. status scans values() for a matching positionCode
 * and returns UNCLEARED for any code it does not find, e.g. status(7).
 */
package com.vj.bills.db.datax;

/**
 * Stored by positionCode in tx.txStatus and account.aTxStatus.
 */
public enum TxStatus {
    UNCLEARED(0);

    public final int positionCode;

    TxStatus(int positionCode) {
        this.positionCode = positionCode;
    }

    public static TxStatus status(int positionCode) {
        for (TxStatus s : values()) {
            if (s.positionCode == positionCode) {
                return s;
            }
        }
        return UNCLEARED;
    }
}
