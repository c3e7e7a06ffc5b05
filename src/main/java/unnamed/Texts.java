/*
 * Exposes the static helpers of StringUtils under another name and adds nothing.
 */
package unnamed;

public class Texts extends StringUtils {
}
