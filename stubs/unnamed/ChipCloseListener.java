// Stands in for the close-click listener of robertlevonyan's MaterialChipView, which the chip
// library's Chip (stubs/com/robertlevonyan/views/chip) calls when its close icon is clicked.
package unnamed;

import android.view.View;

public interface ChipCloseListener {

    void onChipClose(View chip);
}
