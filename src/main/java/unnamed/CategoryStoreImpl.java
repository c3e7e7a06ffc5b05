/*
 * Sub-interface of CategoryStore that adds no members.
 */
package unnamed;

public interface CategoryStoreImpl extends CategoryStore {
}
