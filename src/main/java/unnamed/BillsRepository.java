/*
 * Data-access contract that adds bill and profile DAOs plus profile ids.
 */
package unnamed;

public interface BillsRepository extends DataManager {

    BillDao bills();

    InstanceDao profiles();

    long getProfileId();

    long getDefaultProfile();
}
