/*
 * Supplies a fixed encoded key string and the package name for the app configuration.
 */
package unnamed;

public class BillsAppConfig extends ActivityClasses {

    @Override
    public String getEncodedKey() {
        return "QmlsbHNQQWlkQXBwOlhYMjMybHNramYqKCZeKMKj";
    }

    @Override
    public String getPackageName() {
        return "com.vj.billsa";
    }
}
