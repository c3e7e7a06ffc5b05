package unnamed;

/**
 * The answer to RecurRemoveDialog: the bill is saved without its recurrence; "stop" (1) also ends
 * the recurrence today, so no more bills are made from it.
 */
public class SaveCallback implements OnOptionSelectedListener {

    public final BillDetailFragment fragment;
    public final Callback callback;

    public SaveCallback(BillDetailFragment fragment, Callback callback) {
        this.fragment = fragment;
        this.callback = callback;
    }

    @Override
    public void onOptionSelected(int position) {
        long recurId = fragment.monthlyBill.recurId;
        if (position == 1) {
            RecurringBill rb = fragment.getBillRepository().loadRecurringBill(recurId);
            if (rb != null) {
                rb.dueDate = DateUtils.currentDateKey();
                fragment.getBillRepository().updateRecurringBill(rb, rb.version);
            }
        }
        fragment.monthlyBill.recurId = 0;
        fragment.saveBillWithRetry();
        callback.onComplete();
    }
}
