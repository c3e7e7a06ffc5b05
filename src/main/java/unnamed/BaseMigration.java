package unnamed;

/**
 * Base of the schema steps.
 */
public abstract class BaseMigration {
}
