/*
 * Single query: whether the full version is active.
 */
package unnamed;

public interface LicenseState {
    boolean isFullVersion();
}
