package unnamed;

import android.widget.TextView;

/**
 * Shows text in the app's icon font (IconFontProvider).
 */
public interface CategoryStore {

    void applyIconFont(TextView textView);

    default void styleLabel(TextView textView) {
        applyIconFont(textView);
    }
}
