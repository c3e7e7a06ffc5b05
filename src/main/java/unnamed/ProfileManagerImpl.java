package unnamed;

public interface ProfileManagerImpl extends FeatureFlags {
}
