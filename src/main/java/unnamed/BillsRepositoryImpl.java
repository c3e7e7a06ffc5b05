package unnamed;

public interface BillsRepositoryImpl extends BillsRepository {
}
