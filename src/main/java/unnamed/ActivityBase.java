/*
 * An AppCompatActivity subclass that adds nothing of its own.
 */
package unnamed;

import androidx.appcompat.app.AppCompatActivity;

public class ActivityBase extends AppCompatActivity {
}
