/*
 * Holds one transaction on top of the amount and contact passed to AbstractItem: its date key,
 * account, type and reference id. The constructor leaves itemType null. status, transferTxId and
 * repeatId keep their field defaults until set.
 */
package unnamed;

import com.vj.bills.db.data.AbstractItem;
import com.vj.bills.db.datax.TxStatus;
import com.vj.bills.db.datax.TxType;

/**
 * A new transaction starts UNCLEARED, with no linked transfer row or repeat (0 means none).
 */
public class Transaction extends AbstractItem {
        public TxStatus status = TxStatus.UNCLEARED;
        public long transferTxId = 0;
        public long repeatId = 0;
        /**
         * Date as a yyyyMMdd integer key.
         */
        public int dateKey;
        public long accountId;
        public TxType type;
        public long refId;
        public Type itemType;

        public Transaction(int dateKey, double amount, BillRecord contact, long accountId, TxType type, long refId) {
            super(amount, contact);
            this.dateKey = dateKey;
            this.accountId = accountId;
            this.type = type;
            this.refId = refId;
        }
    }
