// Stands in for the support library's FragmentActivity, which lollipin's PinFragmentActivity extends: hands on to
// androidx's.
package android.support.v4.app;

public class FragmentActivity extends androidx.fragment.app.FragmentActivity {
}
