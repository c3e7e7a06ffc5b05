/*
 * Subclass of SqlClauses that adds no members of its own.
 */
package unnamed;

public class LongConcat extends SqlClauses {
}
