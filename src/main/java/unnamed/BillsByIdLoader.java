/*
 * Cursor loader for one bill: queryCursor asks the component's bill DAO for the row id given at
 * construction.
 */
package unnamed;

import android.database.Cursor;

public class BillsByIdLoader extends AbstractCursorLoader {
	/**
	 * Takes the next value of the shared counter when the class initialises, giving this loader
	 * its own id.
	 */
	public static final int loaderId = ++initialLoaderId;
	public long rowId;

	public BillsByIdLoader(BaseActivity context, long rowId) {
		super(context);
		this.rowId = rowId;
	}

	@Override
	public Cursor queryCursor() {
		return ((AppComponent2) context.getComponent()).getBillDao().queryBill(rowId);
	}
}
