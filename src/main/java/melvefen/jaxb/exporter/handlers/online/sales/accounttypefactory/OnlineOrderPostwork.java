/*
 * Immutable result of processing a prepared order; the constructor checks the status against the
 * prework and throws instead of building an invalid result.
 */
package melvefen.jaxb.exporter.handlers.online.sales.accounttypefactory;

import melvefen.MelveFen;

public final class OnlineOrderPostwork {

    public final OnlineOrderPrework prework;

    public final ProcessedStatus status;

    public OnlineOrderPostwork(OnlineOrderPrework prework, ProcessedStatus theStatus) {
        this.prework = prework;
        // A null status counts as Failure and therefore throws below.
        this.status = theStatus == null ? ProcessedStatus.Failure : theStatus;

        if(ProcessedStatus.Spam.equals(status)) {
            MelveFen.LOG.info("Online order already exists, considered spam, not processed. ");
            if(prework.sale != null) {
                MelveFen.LOG.info("Ext source name: " + prework.sale.getExtSourceName() + ", Ext order ID: " + prework.sale.getExtOrderID() );
            }
        } else if(ProcessedStatus.Failure.equals(status)) {
            // Failure always throws with the prework attached, so no Failure postwork is ever
            // constructed.
            throw new AccountHandlerException(prework);
        } else if(!ProcessedStatus.Failure.equals(status) && prework.account == null) {
            throw new IllegalStateException("Cannot claim to have imported an order without attaching the relevant account");
        }
    }

    public enum ProcessedStatus {
        Failure, PendingRetry, Spam, Success
    }
}
