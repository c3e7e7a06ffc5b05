/*
 * Cursor loader for bills that queries the bill DAO with the stored filter, type, paid flag and
 * range bounds, ordered by a fixed date column. The constructor stores the parameters and
 * queryCursor reads them when the query runs.
 */
package unnamed;

import android.database.Cursor;

import com.vj.bills.db.data.AbstractItem;

public class BillCursorLoader extends AbstractCursorLoader {

    public AbstractItem.Type type;
    public Boolean paidOnly;
    public int rangeStart;
    public int rangeEnd;
    public ItemFilter filter;
    /**
     * Increments the counter shared with AbstractCursorLoader when this class is initialized,
     * giving this loader class its own id.
     */
    public static final int loaderId = ++AbstractCursorLoader.initialLoaderId;
    public String orderColumn;
    public long atDate;

    public BillCursorLoader(BaseActivity context, ItemFilter filter,
                     AbstractItem.Type type, Boolean paidOnly, int rangeStart,
                     int rangeEnd, long atDate) {

        super(context);
        this.orderColumn = "bBillDt";
        this.type = type;
        this.paidOnly = paidOnly;
        this.rangeStart = rangeStart;
        this.rangeEnd = rangeEnd;
        this.filter = filter;
        this.atDate = atDate;
    }

    @Override
    public Cursor queryCursor() {
        BillDao db = ((AppComponent2) this.context.getComponent())
                .getBillDao();
        // The two branches differ only in where the instance id comes from: the DAO when atDate is
        // positive, the component otherwise. The value of atDate decides the branch but is not
        // passed to the query.
        if (this.atDate > 0) {
            // send provided ts if from caller
            return db.queryBillsOrdered(
                    this.filter,
                    this.type,
                    this.paidOnly,
                    this.rangeStart,
                    this.rangeEnd,
                    db.getInstanceId(),
                    this.orderColumn);
        }
        // calculate current ts
        return db.queryBillsOrdered(
                this.filter,
                this.type,
                this.paidOnly,
                this.rangeStart,
                this.rangeEnd,
                ((AppComponent2) this.context.getComponent())
                        .getInstanceId(),
                this.orderColumn);
    }

}
