package unnamed;

public interface AppState extends DataManager {
}
