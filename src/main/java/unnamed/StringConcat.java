/*
 * Exposes the static helpers of SqlClauses under another name and adds nothing.
 */
package unnamed;

public class StringConcat extends SqlClauses {
}
