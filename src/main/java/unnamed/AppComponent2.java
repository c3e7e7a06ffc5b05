/*
 * Lazily creates one DbHelper from the injected application context and builds each DAO on it on
 * first request, caching it in a field; the many alias getters funnel into those few factory
 * methods. The factory getters are synchronized on the component, so concurrent first calls still
 * produce a single copy. reload clears the DAO caches but keeps the DbHelper, so the next call
 * builds new DAOs over the same helper. Instance ids are read from the injected AppSettings on
 * each call rather than cached. The change listeners come from the DataChangeNotifier through
 * method injection.
 */
package unnamed;

import android.content.Context;

import com.vj.app.contract.DataChangeObserver;

import java.util.List;

import javax.inject.Inject;

/**
 * The app component: one database helper and the DAOs of the selected instance, the feature
 * flags, the change listeners and the licence level of this flavour.
 */
public abstract class AppComponent2 implements ActivityComponent, ActivityComponentImpl, DataManager, AppSession,
        AppState, BillsRepositoryImpl, AppComponentImpl, AppServices {

    /**
     * The drawer screens run the licence check at this level.
     */
    public static final int LICENSE_LEVEL = 10;

    /**
     * Handed to the helper and every DAO; if a getter runs before injection, a null context is
     * passed on.
     */
    @Inject
    public Context appContext;
    /**
     * getSettings and getLockStore cast this field to FeatureFlags, which throws
     * ClassCastException if the bound provider is of another type.
     */
    @Inject
    public FlagsProvider settings;
    @Inject
    public FlagsProvider features;
    @Inject
    public FlagsProvider featureFlags;
    @Inject
    public FlagsProvider flagsProvider;
    @Inject
    public AppSettings prefs;
    @Inject
    public FlagsProvider license;

    /**
     * Set by setChangeNotifier; refreshData dereferences it, so injection must have run before the
     * first refresh.
     */
    public DataChangeNotifier changeNotifier;
    /**
     * The same list object as notifier.listeners, not a copy, so changes to either are seen by
     * both.
     */
    public List<DataChangeObserver.Listener> observers;
    public String publicKey;

    /**
     * Shared by every DAO and never cleared by reload, so all DAOs work over one helper for the
     * life of the component.
     */
    public DbHelper dbHelper;
    public BillDao billDao;
    public TransactionDao transactionDao;
    public InstanceDao instanceDao;
    public CurrencyDao currencyDao;
    public AttachmentDao attachmentDao;
    public BillRepository billRepository;

    /**
     * Method injection: Guice calls this with the notifier, which fills both changeNotifier and
     * observers in one step.
     */
    @Inject
    public void setChangeNotifier(DataChangeNotifier notifier) {
        changeNotifier = notifier;
        observers = notifier.listeners;
    }

    public abstract void initComponent();

    @Override
    public FeatureFlags getSettings() {
        return (FeatureFlags) settings;
    }

    @Override
    public FeatureFlags getLockStore() {
        return (FeatureFlags) settings;
    }

    public abstract String getEncodedValue();

    /**
     * The middle part of the store licence key; this build holds no key.
     */
    public String getPublicKeyPart2() {
        return "";
    }

    /**
     * Both levels come from the constant 10, so getLicenseLevel equals getGuardLevel unless a
     * subclass overrides getGuardLevel.
     */
    public int getGuardLevel() {
        return LICENSE_LEVEL;
    }

    public int getLicenseLevel() {
        return getGuardLevel();
    }

    /**
     * Synchronized on this component, so two threads cannot build two helpers; the DAO getters
     * call it while holding the same lock, which Java allows because monitors are reentrant.
     */
    public synchronized DbHelper getDbHelper() {
        if (dbHelper == null) {
            dbHelper = new DbHelper(appContext);
        }
        return dbHelper;
    }

    @Override
    public synchronized BillDao getBillDao() {
        // Null at start and after reload; the next call builds a fresh BillDao on the current
        // helper.
        if (billDao == null) {
            billDao = new BillDao(appContext, getDbHelper());
        }
        return billDao;
    }

    public BillDao billDao() {
        return getBillDao();
    }

    public BillDao getBills() {
        return getBillDao();
    }

    public BillDao bills() {
        return getBillDao();
    }

    public BillDao getSummary() {
        return getBillDao();
    }

    public BillDao getStatistics() {
        return getBillDao();
    }

    public InstanceDao profiles() {
        return getInstanceDao();
    }

    public long getProfileId() {
        return getInstanceId();
    }

    public long getDefaultProfile() {
        return getInstanceId();
    }

    public BillRepository getRecurringDao() {
        return getContactDao();
    }

    /**
     * Unlike the cached DAOs, a new AccountFactory is built on every call, over the shared helper.
     */
    public AccountFactory getAccountFactory() {
        return new AccountFactory(appContext, getDbHelper());
    }

    public int getNotificationIcon() {
        return MipmapRes.ic_launcher;
    }

    public synchronized TransactionDao getTransactionDao() {
        if (transactionDao == null) {
            transactionDao = new TransactionDao(appContext, getDbHelper());
        }
        return transactionDao;
    }

    public synchronized InstanceDao getInstanceDao() {
        if (instanceDao == null) {
            instanceDao = new InstanceDao(appContext, getDbHelper());
        }
        return instanceDao;
    }

    public synchronized CurrencyDao getCurrencyDao() {
        if (currencyDao == null) {
            currencyDao = new CurrencyDao(appContext, getDbHelper());
        }
        return currencyDao;
    }

    public CurrencyDao getCurrencyHelper() {
        return getCurrencyDao();
    }

    public CurrencyDao getItemDao() {
        return getCurrencyDao();
    }

    public CurrencyDao getCurrencyNames() {
        return getCurrencyDao();
    }

    public CurrencyDao getCurrencyStore() {
        return getCurrencyDao();
    }

    public synchronized AttachmentDao getAttachmentDao() {
        if (attachmentDao == null) {
            attachmentDao = new AttachmentDao(appContext, getDbHelper());
        }
        return attachmentDao;
    }

    public AttachmentDao attachments() {
        return getAttachmentDao();
    }

    /**
     * Categories, contacts, groups, labels and recurring bills.
     */
    public synchronized BillRepository getContactDao() {
        // Same lazy pattern as the DAOs: every alias below shares this one repository until reload
        // clears it.
        if (billRepository == null) {
            billRepository = new BillRepository(appContext, getDbHelper());
        }
        return billRepository;
    }

    public BillRepository getRepository() {
        return getContactDao();
    }

    public BillRepository getCategoryRepository() {
        return getContactDao();
    }

    public BillRepository getBillRepository() {
        return getContactDao();
    }

    public BillRepository getMainDao() {
        return getContactDao();
    }

    public BillRepository getCategoryDao() {
        return getContactDao();
    }

    public long getAccountId() {
        return getInstanceId();
    }

    public long getUserId() {
        return getInstanceId();
    }

    public long getCurrentUserId() {
        return getInstanceId();
    }

    public long getDefaultCategoryId() {
        // Resolved on each call for the instance selected at that moment, so switching instances
        // changes the result without a reload.
        return getRepository().getOrCreateDefaultCategoryId(getInstanceId());
    }

    public long getReservedCategoryId() {
        return getRepository().getOrCreateSecondaryCategoryId(getInstanceId());
    }

    @Override
    public long getSecondaryCategoryId() {
        return getReservedCategoryId();
    }

    public long getDefaultContactId() {
        return -1;
    }

    public long getOwnerContactId() {
        return -1;
    }

    public BillRepository getContactRepository() {
        return getContactDao();
    }

    public BillRepository getContactStore() {
        return getContactDao();
    }

    public BillRepository getCategoryStore() {
        return getContactDao();
    }

    public BillRepository getStore() {
        return getContactDao();
    }

    @Override
    public InstanceDao getInstanceStore() {
        return getInstanceDao();
    }

    public InstanceDao getAccountDao() {
        return getInstanceDao();
    }

    @Override
    public long getInstanceId() {
        // Read from AppSettings on every call, so a new selection shows here at once, while the
        // cached DAOs are only renewed by reload.
        return prefs.getSelectedInstanceId();
    }

    @Override
    public long getSelectedId() {
        return getInstanceId();
    }

    public long getCurrentInstanceId() {
        return getInstanceId();
    }

    /**
     * Forgets the DAOs so that they are made again for the instance now selected.
     */
    public synchronized void reload() {
        // dbHelper is left in place, so the DAOs rebuilt afterwards share the existing helper.
        billDao = null;
        transactionDao = null;
        instanceDao = null;
        currencyDao = null;
        attachmentDao = null;
        billRepository = null;
    }

    @Override
    public void reset() {
        reload();
    }

    @Override
    public void reloadInstance() {
        reload();
    }

    /**
     * Tells every listener that the data of the selected instance has changed.
     */
    @Override
    public void refreshData() {
        // Always reports event BILL with operation Update and null for the last two arguments,
        // whatever kind of data actually changed.
        changeNotifier.notifyChange(DataChangeObserver.EventType.BILL, DataChangeObserver.Operation.Update, null, null);
    }

    public Clock getClock(Context context) {
        // A new Clock on each call; now returns System.currentTimeMillis, milliseconds since the
        // epoch.
        return new Clock();
    }

    /**
     * The device clock.
     */
    public static class Clock {
        public long now() {
            return System.currentTimeMillis();
        }
    }

    public CurrencyDao getDefaults() {
        return getCurrencyDao();
    }

    public AttachmentDao getAttachmentRepository() {
        return getAttachmentDao();
    }

    public BillRepository getLookupDao() {
        return getContactDao();
    }

    public BillRepository getLabelStore() {
        return getContactDao();
    }

    public long getLabelScope() {
        return getInstanceId();
    }

    public BillRepository getNameResolver() {
        return getContactDao();
    }

    public AccountRepository getRefDao() {
        // A new AccountRepository on each call, like getAccountFactory, built over the shared
        // helper.
        return new AccountRepository(appContext, getDbHelper());
    }
}
