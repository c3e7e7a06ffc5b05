/*
 * Extends BillsRepository with an account factory, a notification icon, and bill and attachment
 * DAOs.
 */
package unnamed;

public interface BillsRepositoryImpl extends BillsRepository {

    AccountFactory getAccountFactory();

    int getNotificationIcon();

    BillDao getBillDao();

    AttachmentDao getAttachmentDao();
}
