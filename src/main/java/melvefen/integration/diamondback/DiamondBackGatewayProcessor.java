/*
 * Handles queued DiamondBack updates that the gateway passes in, routing each by type to the sales
 * client or the bookings client after reacquiring the persisted entity. The boolean result reports
 * success back to the gateway. An unknown type or any exception is logged and returns false. Both
 * clients are created on first use and reused after that.
 */
package melvefen.integration.diamondback;

import au.com.melvefen.gateway.GatewayProcessor;
import au.com.melvefen.persistence.PersistenceManager;

import melvefen.MelveFen;
import melvefen.database.sales.Account;
import melvefen.database.sales.reservation.Reservation;
import melvefen.integration.reservations.DiamondBackBookingsClient;
import melvefen.integration.salesexport.DiamondBackSalesClient;

class DiamondBackGatewayProcessor implements GatewayProcessor<DiamondBackUpdate> {
  private DiamondBackBookingsClient bookingsClient;
  private DiamondBackSalesClient salesClient;

  private static final long DELAY = 1000;

  @Override
  public boolean processIncoming(DiamondBackUpdate toProcess) {
    // The attempt is counted before any work starts, so failed and throwing attempts are counted
    // too.
    toProcess.incrementAttempts();
    try {
      if (DiamondBackUpdate.Type.Sales.equals(toProcess.getType())) {
        return doSales(toProcess);
      } else if (DiamondBackUpdate.Type.Bookings.equals(toProcess.getType())) {
        return doBooking(toProcess);
      } else {
        MelveFen.LOG.warn("Unknown DiamondBack Update Type " + toProcess.getType());
      }
    } catch (Exception ex) {
      MelveFen.LOG.error("Something bad happened in DiamondBack Processing:", ex);
    }
    return false;
  }

  /**
   * A bookings update with no reservation has nothing to send and is reported as a success.
   */
  private boolean doBooking(DiamondBackUpdate toProcess) {
    if (toProcess.getReservation() != null) {
      Reservation res = PersistenceManager.reacquire(toProcess.getReservation());
      return getBookingsClient().reservationUpdated(res);
    }
    return true;
  }

  private boolean doSales(DiamondBackUpdate toProcess) {
    // Holds a sales update until at least DELAY ms have passed since its system time. Example:
    // stamped at 10,000 ms and processed at 10,300 ms, it sleeps 700 ms. An interrupt ends the
    // wait early, and processing goes on.
    long time =  toProcess.getSystemTime() + DELAY - System.currentTimeMillis();
    if (time > 0) {
      try {
        Thread.sleep(time);
      } catch (InterruptedException e) {
        // Nothing
      }
    }
    Account reacquired = PersistenceManager.reacquire(toProcess.getAccount());
    // An update that carries a reservation is sent as a transfer, and one without is sent as a
    // plain sale update.
    if (toProcess.getReservation() != null) {
      return getSalesClient().reservationTransferred(reacquired, toProcess.getReservation());
    }

    return getSalesClient().saleUpdated(reacquired);
  }

  private DiamondBackSalesClient getSalesClient() {
    if (salesClient == null) {
      salesClient = new DiamondBackSalesClient();
    }
    return salesClient;
  }

  private DiamondBackBookingsClient getBookingsClient() {
    if (bookingsClient == null) {
      bookingsClient = new DiamondBackBookingsClient();
    }
    return bookingsClient;
  }
}
