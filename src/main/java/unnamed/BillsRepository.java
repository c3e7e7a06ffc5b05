package unnamed;

public interface BillsRepository extends DataManager {
}
