package unnamed;

import com.vj.bills.db.data.AbstractItem;
import com.vj.bills.db.datax.TxStatus;
import com.vj.bills.db.datax.TxType;

/**
 * A new transaction starts UNCLEARED, with cleared and reconciled dates of 0 meaning not yet set.
 */
public class Transaction extends AbstractItem {
        public TxStatus status = TxStatus.UNCLEARED;
        public long clearedDate = 0;
        public long reconciledDate = 0;
        public int instanceId;
        public long categoryId;
        public TxType type;
        public long refId;
        public Type itemType;

        public Transaction(int instanceId, double amount, BillRecord accts, long categoryId, TxType type, long refId) {
            super(amount, accts);
            this.instanceId = instanceId;
            this.categoryId = categoryId;
            this.type = type;
            this.refId = refId;
        }
    }
