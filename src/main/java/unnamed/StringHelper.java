/*
 * Exposes the static helpers of StringUtils under another name and adds nothing.
 */
package unnamed;

public class StringHelper extends StringUtils {
}
