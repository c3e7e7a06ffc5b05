package unnamed;

/**
 * Shared flag telling whether a list build is running.
 */
public class LoadState {
    public Boolean running = Boolean.FALSE;
}
