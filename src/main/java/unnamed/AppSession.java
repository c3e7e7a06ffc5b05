package unnamed;

public interface AppSession extends DataManager {
}
