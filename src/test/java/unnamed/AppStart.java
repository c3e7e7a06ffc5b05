/*
 * Walks the app like a user, starting from the launch intent and treating the started activities
 * as a stack. Each newly started activity is built and shown. It then either hands its result back
 * to the activity that started it or becomes the new top. settle() runs after every step, so the
 * text dump and the PNG are taken only once posted and background work has had time to finish. The
 * shown counter numbers both the console output and the PNG file names, and lastDialog stops the
 * same dialog from being printed twice.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vj.cats.ui.LauncherActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import android.app.Dialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayDeque;
import java.util.Deque;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part, not a test: starts LauncherActivity as the launcher would, follows every activity it
 * starts, prints each screen's class and visible text and saves a PNG of each to target/screens/.
 * On a first run it acts as the user on the welcome screen (next to the last page, then done), so the
 * launch goes on; a dialog that shows is printed too.
 * Run: mvn -B test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

    /**
     * This is a relative path, so it resolves against the working directory the test runs in.
     */
    private final File screens = new File("target/screens");
    private int shown;
    private Dialog lastDialog;

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The permissions in LauncherActivity.storagePermissions are granted before launch, so the
        // run starts with them already held.
        shadowOf(app).grantPermissions(LauncherActivity.storagePermissions);
        screens.mkdirs();
        // The package's own launch intent gives the first activity the same action and categories
        // a launcher would pass.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        follow(Robolectric.buildActivity(LauncherActivity.class, launch).setup());
    }

    /** Shows the activity, then each activity it (and those after it) starts, until none starts another. */
    private void follow(ActivityController<? extends Activity> first) throws Exception {
        // A stack of live controllers; the top is the activity whose next started intent is
        // checked.
        Deque<ActivityController<? extends Activity>> open = new ArrayDeque<>();
        open.push(first);
        settle();
        show(first.get());
        // The 20-step cap ends the walk if screens keep starting one another.
        for (int steps = 0; steps < 20 && !open.isEmpty(); steps++) {
            ActivityController<? extends Activity> top = open.peek();
            ShadowActivity.IntentForResult next = shadowOf(top.get()).getNextStartedActivityForResult();
            // Up to ten more settles give slow background work time to start the next activity.
            for (int wait = 0; next == null && wait < 10; wait++) {
                settle();
                next = shadowOf(top.get()).getNextStartedActivityForResult();
            }
            if (next == null) {
                // If nothing was started and the top is still open, the walk ends on it. If the
                // top has finished, it is popped so the activity below it is checked next.
                if (!top.get().isFinishing()) break;
                open.pop();
                continue;
            }
            // The started class is resolved by name and must be an Activity; asSubclass throws
            // otherwise.
            Class<? extends Activity> cls = Class.forName(next.intent.getComponent().getClassName()).asSubclass(Activity.class);
            ActivityController<? extends Activity> started = Robolectric.buildActivity(cls, next.intent).setup();
            settle();
            show(started.get());
            actAsUser(started.get());
            // A requestCode of 0 or more means the activity was started for a result. If it has
            // already finished, its result code and data go to the starter between pause and
            // resume, as the framework does, and it is not stacked. Plain starts, and result
            // starts that stay open, are pushed instead.
            if (next.requestCode >= 0 && started.get().isFinishing()) {
                ShadowActivity s = shadowOf(started.get());
                top.pause();
                shadowOf(top.get()).receiveResult(next.intent, s.getResultCode(), s.getResultIntent());
                top.resume();
                settle();
            } else {
                open.push(started);
            }
        }
    }

    /** On the welcome screen: next up to the last page, then done. */
    private void actAsUser(Activity activity) throws Exception {
        View done = activity.findViewById(R.id.welcome_text_done);
        View nextPage = activity.findViewById(R.id.welcome_image_next);
        // Activities without welcome_text_done return here untouched.
        if (done == null) return;
        // Clicks the next arrow until done becomes visible, the arrow disappears, or ten clicks
        // have passed.
        for (int i = 0; i < 10 && !done.isShown() && nextPage != null && nextPage.isShown(); i++) {
            nextPage.performClick();
            settle();
        }
        System.out.println("   (acting as the user: done)");
        done.performClick();
        settle();
    }

    /** Runs the main looper and waits for background work until the app is idle. */
    private static void settle() throws InterruptedException {
        // Fifty rounds of idling with 40 ms sleeps, about two seconds in all, let work on other
        // threads post back to the main looper. The final idle runs whatever the last sleep let
        // in.
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(40);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void show(Activity activity) throws Exception {
        View root = activity.getWindow().getDecorView();
        StringBuilder text = new StringBuilder();
        collectText(root, text);
        System.out.println("== screen " + (++shown) + ": " + activity.getClass().getName()
                + (activity.isFinishing() ? " (finished)" : ""));
        System.out.println(text.length() == 0 ? "   (no text)" : text.toString());
        // Before the window is laid out the decor view can report a size of 0, so 480 by 800
        // pixels is used as the fallback.
        int w = root.getWidth() > 0 ? root.getWidth() : 480, h = root.getHeight() > 0 ? root.getHeight() : 800;
        // Measuring and laying out at exactly w by h gives the view tree a size to draw into the
        // bitmap.
        root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, w, h);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // File names start with the running screen number, so 1-LauncherActivity.png is the first
        // screen shown.
        File png = new File(screens, shown + "-" + activity.getClass().getSimpleName() + ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("   saved " + png);
        // Only the latest dialog is looked at, and it is printed only if it is still showing and
        // is not the one printed last.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog != lastDialog && dialog.isShowing()) {
            lastDialog = dialog;
            StringBuilder dialogText = new StringBuilder();
            collectText(dialog.getWindow().getDecorView(), dialogText);
            System.out.println("   dialog shown:");
            System.out.println(dialogText);
        }
    }

    /**
     * Walks the views depth-first and skips hidden views together with their children. It appends
     * each non-blank TextView text, trimmed and indented; buttons are included because Button
     * extends TextView.
     */
    private static void collectText(View view, StringBuilder out) {
        if (!view.isShown()) return;
        if (view instanceof TextView) {
            CharSequence t = ((TextView) view).getText();
            if (t != null && t.toString().trim().length() > 0) out.append("   ").append(t.toString().trim()).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collectText(group.getChildAt(i), out);
        }
    }
}
