/*
 * Interface that adds nothing to ActivityProvider; it only gives that contract another name.
 */
package unnamed;

public interface Navigator extends ActivityProvider {
}
