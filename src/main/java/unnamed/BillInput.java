package unnamed;

/**
 * One payment of a bill (a BillPayment tx row).
 */
public class BillInput {
    public long id;
    public long billId;
    public double amount;
    public int dateKey;
    public String notes;

    public BillInput(long billId, double amount, int dateKey) {
        this.billId = billId;
        this.amount = amount;
        this.dateKey = dateKey;
    }
}
