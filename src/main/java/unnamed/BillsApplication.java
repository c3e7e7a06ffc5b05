/*
 * Application subclass that adds nothing to AppApplication.
 */
package unnamed;

public class BillsApplication extends AppApplication {
}
