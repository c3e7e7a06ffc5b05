package unnamed;

/**
 * Feature flags that depend on purchases and the trial.
 */
public interface FlagsProvider {
}
