package unnamed;

/**
 * The columns of table tx.
 */
public final class TxTable {

    public static String[] columns() {
        return TransactionDao.getColumns();
    }
}
