/*
 * Implementers supply an audit name and a log detail string.
 */
package au.com.melvefen.persistence;

public interface Auditable {
    String getAuditName();

    String getLogDetail();
}
