/*
 * Adds nothing of its own; all behaviour comes from ContactSchemaMigration.
 */
package unnamed;

public class IMigration extends ContactSchemaMigration {
}
