package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * A fragment to store the id of the item under display. This id can be persisted across orientation changes.
 * @see #onCreateView(LayoutInflater, ViewGroup, Bundle)
 */
public abstract class AbstractItemFragment extends LayoutFragment {
    /** Id of the item under display, -1 when there is none */
    public long itemId;

    public AbstractItemFragment() {
        this.itemId = -1;
    }

    @Override
    public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        // Saved state wins over the arguments, so a changed id survives rotation. With neither
        // source the id stays -1.
        super.onCreateView(inflater, container, savedInstanceState);

        /* get bundle from argument */
        if (savedInstanceState == null) {
            if (getArguments() != null) {
                itemId = getArguments().getLong("item_id", -1);
            }
        } else {
            itemId = savedInstanceState.getLong("item_id", -1);
        }
        return rootView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Same key as the arguments, so both read paths in onCreateView agree.
        outState.putLong("item_id", itemId);
    }
}
