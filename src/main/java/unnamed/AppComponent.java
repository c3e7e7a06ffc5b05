package unnamed;

/**
 * The app's settings as injected (AppSettings).
 */
public interface AppComponent {
}
