/*
 * Binds one contact record to a list row. It sets the color label, the name, the phone, email and
 * attachment icons, the count of linked bills, and a chip per group. The inflater and chip margins
 * are built once in the constructor and reused for every row. Each bind queries the app component
 * for the attachment count, the bill count and the contact's groups.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.flexbox.FlexboxLayout;
import com.vj.bills.db.data.AttachmentType;
import com.vj.bills.ui.contacts.ContactListFragment;

import java.util.List;

public final class ContactRowAdapter extends ListAdapterBase {

    /**
     * Applies the icon font to the color label and to every group chip.
     */
    public CategoryStore rowStyler;
    public LayoutInflater inflater;
    public ViewGroup.MarginLayoutParams chipMargins;

    public ContactRowAdapter(ContactListFragment fragment, List<BillRecord> items, CategoryStore rowStyler) {
        super(fragment, LayoutRes.contact_list_row, IdRes.contactListRowTextName, items);
        this.rowStyler = rowStyler;
        inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        chipMargins = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // One MarginLayoutParams object with a right margin of 6 is passed for every chip added in
        // bindView.
        chipMargins.rightMargin = 6;
    }

    @Override
    public void bindView(int position, View listItem, Object item) {
        BillRecord entity = (BillRecord) item;

        // color
        TextView colorLabel = (TextView) listItem.findViewById(IdRes.contactListRowTextColor);
        rowStyler.applyIconFont(colorLabel);
        ((GradientDrawable) colorLabel.getBackground()).setColor(entity.color);
        // A tap on the color label reports this row's position to owner.
        colorLabel.setOnClickListener(new ListAdapterBase.ItemClickListener(owner, position));

        // name
        TextView nameLabel = (TextView) listItem.findViewById(IdRes.contactListRowTextName);
        nameLabel.setText(entity.name);
        // phone icon
        ImageView phoneIcon = (ImageView) listItem.findViewById(IdRes.contactListRowImagePhone);
        // The icon is hidden only when both phone fields are empty; either one alone shows it.
        if (StringUtils.isEmpty(entity.phone1) && StringUtils.isEmpty(entity.phone2)) {
            phoneIcon.setVisibility(View.GONE);
        } else {
            phoneIcon.setVisibility(View.VISIBLE);
        }
        // email icon
        ImageView emailIcon = (ImageView) listItem.findViewById(IdRes.contactListRowImageEmail);
        if (StringUtils.isEmpty(entity.email1) && StringUtils.isEmpty(entity.email2)) {
            emailIcon.setVisibility(View.GONE);
        } else {
            emailIcon.setVisibility(View.VISIBLE);
        }
        // attachment icon
        ImageView attachmentIcon = (ImageView) listItem.findViewById(IdRes.contactListRowImageAttach);
        // The icon shows when at least one CONTACT attachment exists for this id.
        if (((AppComponent2) activity.getComponent()).attachments().countFor(AttachmentType.CONTACT, entity.id) > 0) {
            attachmentIcon.setVisibility(View.VISIBLE);
        } else {
            attachmentIcon.setVisibility(View.GONE);
        }
        // linked entries
        TextView entriesLabel = (TextView) listItem.findViewById(IdRes.contactListRowTextEntries);
        BillDao billDao = ((AppComponent2) activity.getComponent()).billDao();
        String entries = null;
        // Counts bills whose bContId is this contact. A count of 3 formats cat_no_of_linked_rows
        // with 3; a count of 0 leaves entries null, which hides the label.
        int count = billDao.countBillsWithCondition("bContId", entity.id);
        if (count > 0) {
            entries = activity.getString(StringRes.cat_no_of_linked_rows, count);
        }

        if (StringUtils.isEmpty(entries)) {
            entriesLabel.setVisibility(View.GONE);
        } else {
            entriesLabel.setVisibility(View.VISIBLE);
            entriesLabel.setText(entries);
        }

        // group chips
        FlexboxLayout groupLayout = (FlexboxLayout) listItem.findViewById(IdRes.contactListRowGroupsLayout);
        // Without this, chips from earlier binds would pile up in the layout.
        groupLayout.removeAllViews();
        List<Group> groups = ((AppComponent2) activity.getComponent()).getCategoryStore().groupsForContact(entity.id);
        for (Group group : groups) {
            View chipView = inflater.inflate(LayoutRes.single_text, null);
            TextView groupChip = (TextView) chipView.findViewById(IdRes.single_text_view);

            // Every chip shows the same icon glyph; only the tint, taken from the group's color,
            // tells groups apart.
            groupChip.setText(StringRes.icon_contact3);
            rowStyler.applyIconFont(groupChip);
            groupChip.setTextColor(group.color);
            // append at the end of the layout
            groupLayout.addView(groupChip, -1, chipMargins);
        }
    }
}
