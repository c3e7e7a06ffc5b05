package unnamed;

/**
 * Holds a named entry with its position and details.
 */
public class ListEntry {
    public String name;
    public float weight;
    public int index;
    public Category details;

    /**
     * Stores the name and position only; weight and details are left unset.
     */
    public ListEntry(String name, long weight, int position) {
        this.name=name;
        this.index = position;
    }
}
