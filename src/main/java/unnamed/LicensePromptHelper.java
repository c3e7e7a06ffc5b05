/*
 * Marker interface that adds nothing to ProviderHolder.
 */
package unnamed;

public interface LicensePromptHelper extends ProviderHolder {
}
