package com.vj.bills.db.datax;

/**
 * Stored by ordinal in tx.txTxTypeRef and repeatTx.rpTxTypeRef: keep the order.
 */
public enum TxType {
    BillPayment,
    Transfer
}
