/*
 * Plain serializable record of an account's fields; new instances start enabled, active and
 * UNCLEARED with the given amount, and clone rebuilds a copy field by field.
 */
package unnamed;

import com.vj.bills.db.datax.TxStatus;

import java.io.Serializable;

public class Account implements Serializable {
	public Account(String title, long currencyId, double amount) {
		this.title = title;
		this.currencyId = currencyId;
		this.amount = amount;
	}

	public String title, note;
	public long currencyId;
	public double amount = 0;
	public boolean enabled = true;
	public TxStatus status = TxStatus.UNCLEARED;
	public boolean active = true;
	public long itemId;

	/**
	 * Builds the copy through the constructor rather than super.clone, so it never actually throws
	 * the declared CloneNotSupportedException.
	 */
	@Override
	public Object clone() throws CloneNotSupportedException {
		Account copy = new Account(title, currencyId, amount);
		copy.note = note;
		copy.enabled = enabled;
		copy.status = status;
		copy.active = active;
		copy.itemId = itemId;
		return copy;
	}
}
