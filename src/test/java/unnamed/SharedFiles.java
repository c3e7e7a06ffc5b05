package unnamed;

import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;

import androidx.core.content.FileProvider;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.Map;

/** For the tests alone: files that the app hands to other apps through its file provider. */
public final class SharedFiles {

    /** The file provider keeps the folders of the test that first used it; each test has its own. */
    public static void forgetProviderFolders() {
        ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
    }

    /** The size that the provider of the uri tells an app that was given it. */
    public static long sizeOf(Uri uri) {
        try (Cursor cursor = RuntimeEnvironment.getApplication().getContentResolver().query(uri,
                new String[]{OpenableColumns.SIZE}, null, null, null)) {
            cursor.moveToFirst();
            return cursor.getLong(0);
        }
    }
}
