/*
 * Declares opening a screen, applying a startup screen, and finding a photo's file by id.
 */
package unnamed;

import java.io.File;

public interface DrawerState {

    void openScreen(IconLabel screen);

    void applyStartupScreen(IconLabel screen);

    File getPhotoFile(long photoId);
}
