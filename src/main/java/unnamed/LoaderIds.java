package unnamed;

/**
 * Loader ids handed out downwards from a value above the ids the cursor loaders count up to.
 */
public class LoaderIds {

    public static int nextLoaderId = 9000;
}
