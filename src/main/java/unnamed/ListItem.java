package unnamed;

/**
 * A row of a list screen that the list controller inserts or deletes.
 */
public interface ListItem {
}
