package unnamed;

import com.vj.bills.db.datax.TxStatus;

import java.io.Serializable;

public class BillRecord2 implements Serializable {
	public BillRecord2(String title, long date, double amount) {
		this.title = title;
		this.date = date;
		this.amount = amount;
	}

	public String title, note;
	public long date;
	public double amount = 0;
	public boolean enabled = true;
	public TxStatus status = TxStatus.UNCLEARED;
	public boolean active = true;
	public long itemId;

	/**
	 * Builds the copy through the constructor instead of super.clone(), so Cloneable is not needed
	 * and this never actually throws. Reference fields (title, note, status) are shared with the
	 * original, not deep-copied.
	 */
	@Override
	public Object clone() throws CloneNotSupportedException {
		BillRecord2 record2 = new BillRecord2(title, date, amount);
		record2.note = note;
		record2.enabled = enabled;
		record2.status = status;
		record2.active = active;
		record2.itemId = itemId;
		return record2;
	}
}
