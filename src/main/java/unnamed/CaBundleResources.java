/*
 * Holds a single resource id constant, ca_bundles, for other code to look up.
 */
package unnamed;

public final class CaBundleResources {

    public static final int ca_bundles = 2131689472;
}
