package unnamed;

public interface DataManager {

    BillDao getBillDao();

    long getInstanceId();
}
