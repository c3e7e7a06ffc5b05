/*
 * Binds each bill row in a list, filling it with the payee, category, dates, amount, attachment
 * icon, reminder icon, payment totals and label chips. The row view comes from the superclass;
 * getView then reads the cursor's current row and looks up the related data through getDao.
 * Tapping the category icon flips the controller's selection state for that position through
 * PaidToggleListener. Each visual toggle is set in both directions, because a recycled view keeps
 * the paint flags, drawables, colors and visibility of the row it last showed.
 */
package unnamed;

import android.database.Cursor;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.flexbox.FlexboxLayout;
import com.robertlevonyan.views.chip.Chip;
import com.vj.bills.db.data.AttachmentType;

import java.util.List;

import org.joda.time.LocalDateTime;

public abstract class BillCursorAdapter<LF extends SelectableListFragment<?, ?, ?, ?>> extends CursorAdapterBase {

    public BaseActivity context;
    public LF controller;

    /**
     * Starts from the controller's selection state for its position and inverts its own copy on
     * each click, writing the result back with setItemSelected. A new listener is created every
     * time a row is bound.
     */
    public final class PaidToggleListener implements View.OnClickListener {

        public int position;
        public boolean paid = false;

        public LF controller;

        @SuppressWarnings("all")
        public PaidToggleListener(LF controller, int position) {
            this.controller = controller;
            this.position = position;
            paid = controller.isItemSelected(position);
        }

        @Override
        public void onClick(View view) {
            paid = !paid;
            controller.setItemSelected(position, paid);
        }
    }

    public BillCursorAdapter(LF controller,
                             int layout,
                             Cursor c,
                             String[] from,
                             int[] to,
                             @SuppressWarnings("UnusedParameters") int flags) {
        super(controller.getTypedActivity(), layout, c, from, to);
        this.controller = controller;
        this.context = controller.getTypedActivity();
    }

    @SuppressWarnings("all")
    @Override
    public View getView(final int position,
                        View convertView,
                        ViewGroup parent) {
        // The superclass supplies either a recycled or a new row view. Everything below reads the
        // cursor row that is current after this call.
        final View v = super.getView(position, convertView, parent);

        boolean isPaid = false;
        final Cursor cursor = this.getCursor();
        // Any positive value in bispaid counts as paid; zero or a negative value does not.
        isPaid = (cursor.getInt(cursor.getColumnIndexOrThrow("bispaid")) > 0);

        long contactId = cursor.getLong(cursor.getColumnIndexOrThrow("bContId"));
        long billRecurId = cursor.getLong(cursor.getColumnIndexOrThrow("bRecurId"));
        BillRecord contact = getDao().getLookupDao().getBillRecord(contactId);
        TextView tv = (TextView) v.findViewById(IdRes.billListRowTextPayee);
        tv.setText(contact.name);
        // A resource ID of 0 makes setCompoundDrawablesWithIntrinsicBounds draw nothing on that
        // side, so bills that are not recurring or not paid get no icon.
        int drawableRight = (billRecurId > 0) ? DrawableRes.ic_vector_recur : 0;
        int drawableLeft = (isPaid) ? DrawableRes.ic_vector_done : 0;
        // The strike-through bit is OR-ed in or masked out rather than assigned, so the view's
        // other paint flags are kept. Clearing it is needed because a recycled row may still carry
        // it.
        if (isPaid) {
            tv.setPaintFlags(tv.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        } else {
            tv.setPaintFlags(tv.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
        }
        tv.setCompoundDrawablesWithIntrinsicBounds(drawableLeft, 0, drawableRight, 0);

        int billDt = cursor.getInt(cursor.getColumnIndexOrThrow("bBillDt"));
        // bBillDt holds an integer day key, which is turned into the start of that day before it
        // is formatted.
        LocalDateTime billDate = DateUtils.startOfDayFromKey(billDt);

        TextView tvCatIcon = (TextView) v.findViewById(IdRes.billListRowTextCatIcon);
        TextView tvDate = (TextView) v.findViewById(IdRes.billListRowTextDate);
        TextView tvCategory = (TextView) v.findViewById(IdRes.billListRowTextCategory);

        long catId = cursor.getLong(cursor.getColumnIndexOrThrow("bCatId"));

        Category category = getDao().getLookupDao().getCategory(catId);
        String detail = cursor.getString(cursor.getColumnIndexOrThrow("bDetail"));
        // A blank detail shows only the category name. Otherwise, a name "Power" with the detail
        // "May" becomes "Power, May".
        tvCategory.setText((StringUtils.isBlank(detail)) ? category.name : category.name + ", " + detail);
        // The cast requires the icon's background to be a GradientDrawable; its fill is then set
        // to the category color.
        GradientDrawable shape = (GradientDrawable) tvCatIcon.getBackground();
        shape.setColor(category.color);
        tvCatIcon.setText(category.icon);

        fontManager.applyIconFont(tvCatIcon);
        tvCatIcon.setOnClickListener(new PaidToggleListener(controller, position));
        tvDate.setText(DateUtils.formatFullDate(billDate));

        if (isPaid) {
            tvDate.setPaintFlags(tvDate.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            tvCategory.setPaintFlags(tvCategory.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        } else {
            tvDate.setPaintFlags(tvDate.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
            tvCategory.setPaintFlags(tvCategory.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
        }

        TextView tvAmt = (TextView) v.findViewById(IdRes.billListRowTextAmt);
        if (isPaid) {
            tvAmt.setPaintFlags(tvAmt.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        } else {
            tvAmt.setPaintFlags(tvAmt.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
        }

        long currencyId = cursor.getLong(cursor.getColumnIndexOrThrow("bCurrId"));
        String currencyTicker = getDao().getCurrencyDao().getTicker(currencyId);
        double amount = cursor.getDouble(cursor.getColumnIndexOrThrow("bAmt"));
        AppUtils.displayAmount(tvAmt, amount, currencyTicker);

        int dueDt = cursor.getInt(cursor.getColumnIndexOrThrow("bDueDt"));
        LocalDateTime date = DateUtils.startOfDayFromKey(dueDt);
        TextView tvDue = (TextView) v.findViewById(IdRes.billListRowTextDue);

        ImageView ivPhoto = (ImageView) v.findViewById(IdRes.billListRowImagePhoto);
        TextView tvTotals = (TextView) v.findViewById(IdRes.billListRowTextPaidTotal);

        long _id = cursor.getLong(cursor.getColumnIndexOrThrow("_id"));

        int photoCount = getDao().getAttachmentDao().count(AttachmentType.BILL, _id);
        // The photo icon shows only when at least one bill attachment exists for this row's _id.
        ivPhoto.setVisibility(photoCount > 0 ? View.VISIBLE : View.GONE);

        // 99999000 marks a bill without a reminder
        int notifyDays = cursor.getInt(cursor.getColumnIndexOrThrow("bNotifyDs"));
        // The clock icon appears only on an unpaid bill that has a reminder.
        int endNotifyResId = (notifyDays != 99999000 && !isPaid) ? DrawableRes.ic_vector_clock_20 : 0;
        tvDue.setCompoundDrawablesWithIntrinsicBounds(endNotifyResId, 0, 0, 0);

        int countPayment = getDao().getBillDao().countPaymentsForBill(_id);
        // When a bill has any recorded payments, the row shows the absolute sum of those payments
        // and the date of the latest one, whatever its paid flag.
        if (countPayment > 0) {
            tvTotals.setVisibility(View.VISIBLE);
            double sumTotal = getDao().getBillDao().sumTxAmount(_id);
            AppUtils.displayAmount(tvTotals, NumberFormatUtils.absValue(sumTotal), currencyTicker);

            String lastTxDateStr = DateUtils.formatFullDate(
                    DateUtils.startOfDayFromKey(getDao().getBillDao().getLatestTxDate(_id)));
            tvDue.setText(context.getString(StringRes.bill_payment_last_paid_dt, lastTxDateStr));

            tvDue.setTextColor(ColorCompat.getColor(context, ColorRes.income_receivable));
        } else {
            tvTotals.setVisibility(View.GONE);
            if (!isPaid) {
                // A value above 1 uses bill_dueIn with the count. A value below -1 uses
                // bill_dueOver with the absolute count, so -3 gives 3. The values -1, 1 and 0 use
                // bill_dueNear with the yesterday, tomorrow and today strings.
                int daysDiff = DateUtils.daysBetween(today, date);

                if (daysDiff > 1) {
                    tvDue.setText(context.getString(StringRes.bill_dueIn, daysDiff));
                } else if (daysDiff < -1) {
                    tvDue.setText(context.getString(StringRes.bill_dueOver, Math.abs(daysDiff)));
                } else if (daysDiff == -1) {
                    tvDue.setText(context.getString(StringRes.bill_dueNear, context.getString(StringRes.period_yesterday)));
                } else if (daysDiff == 1) {
                    tvDue.setText(context.getString(StringRes.bill_dueNear, context.getString(StringRes.tomorrow)));
                } else {
                    tvDue.setText(context.getString(StringRes.bill_dueNear, context.getString(StringRes.period_today)));
                }

                // The color is reset here because a recycled row may still have the receivable
                // color from a bill shown by the other branches.
                tvDue.setTextColor(ColorCompat.getColor(context, ColorRes.textView));

            } else {
                // A bill marked paid that has no payment rows shows the no-payment string inside
                // the last-paid text.
                String lastTxDate = context.getString(StringRes.bill_payment_not_exits);
                tvDue.setText(context.getString(StringRes.bill_payment_last_paid_dt, lastTxDate));
                tvDue.setTextColor(ColorCompat.getColor(context, ColorRes.income_receivable));
            }
        }

        final FlexboxLayout flexboxLayout = v.findViewById(IdRes.billsListRowLabelsLayout);
        // The chips are rebuilt on every bind. Without clearing them first, a recycled row would
        // keep the previous bill's labels.
        flexboxLayout.removeAllViews();

        long billFkeyId = cursor.getLong(cursor.getColumnIndexOrThrow("_id"));

        Cursor cursorLabels = getDao().getBillDao().queryBillLabels(billFkeyId);

        List<Label> labels = getDao().getBillDao().getDao().getLookupDao().getLabels(cursorLabels, "labLableId");

        // A null or empty label list hides the whole label area.
        if (labels == null || labels.isEmpty()) {
            flexboxLayout.setVisibility(View.GONE);
        } else {
            flexboxLayout.setVisibility(View.VISIBLE);
            for (Label label : labels) {
                // Each chip is inflated without a parent and appended at index -1, the end, using
                // the shared chipLayoutParams.
                View singleChipLayout = inflater.inflate(LayoutRes.single_chip, null);
                final Chip chip = singleChipLayout.findViewById(IdRes.single_chip_view);
                chip.setText(label.name);
                chip.setClosable(false);

                chip.setChipBackgroundColor(label.color);
                flexboxLayout.addView(chip, -1, chipLayoutParams);

            }

        }

        return v;
    }
}
