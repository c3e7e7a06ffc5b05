package unnamed;

/**
 * What a dashboard card reads its numbers through.
 */
public interface DashboardHost {
    AppComponent2 getRepository();

    BaseActivity getBaseActivity();
}
