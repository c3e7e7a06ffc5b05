/*
 * Marker interface; it adds nothing to LicensePromptHelper.
 */
package unnamed;

public interface LicenseValidator extends LicensePromptHelper {
}
