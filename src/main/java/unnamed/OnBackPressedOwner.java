/*
 * A lifecycle holder that also provides the AndroidX back-press dispatcher.
 */
package unnamed;

import androidx.activity.OnBackPressedDispatcher;

public interface OnBackPressedOwner extends LifecycleHolder {
    OnBackPressedDispatcher getOnBackPressedDispatcher();
}
