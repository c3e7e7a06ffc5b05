package com.vj.bills.db.data;

/**
 * Stored by name in Attachment.aTypeRef.
 */
public enum AttachmentType {
    BILL,
    CONTACT,
    TX
}
