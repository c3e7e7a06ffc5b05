// Stands in for the support library's AppCompatActivity, which lollipin's PinCompatActivity extends: hands on to
// androidx's.
package android.support.v7.app;

public class AppCompatActivity extends androidx.appcompat.app.AppCompatActivity {
}
