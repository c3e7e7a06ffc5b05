/*
 * Connects the label list fragment to the app store: saving inserts into the current instance,
 * deleting removes the label, and the delete warning and adapter come from the fragment.
 */
package unnamed;

import android.widget.ArrayAdapter;

import com.vj.bills.ui.labels.LabelListFragment;

public class LabelListController extends ListControllerBase {

    public LabelListController(LabelListFragment fragment) {
        super(fragment);
    }

    @Override
    public boolean saveLabel(ListItem item) {
        Label label = (Label) item;
        Label copy = new Label(-1, label.name);
        copy.color = label.color;
        long instanId = ((AppSession) getActivity().getAppComponent()).getInstanceId();
        copy.id = ((AppSession) getActivity().getAppComponent()).getStore().insertLabel(label, instanId);
        return copy.id > 0;
    }

    @Override
    public boolean deleteLabel(ListItem item) {
        Label label = (Label) item;
        return ((AppSession) getActivity().getAppComponent()).getStore().deleteLabel(label);
    }

    @Override
    public String getDeleteWarning() {
        return ((LabelListFragment) fragment).getString(StringRes.label_delete_warning);
    }

    @Override
    public ArrayAdapter<Label> getAdapter() {
        return ((LabelListFragment) fragment).adapter;
    }

}
