package melvefen.database.queries.sales.reservation;

import au.com.melvefen.oquery.ObjectQuery;
import au.com.melvefen.oquery.Query;
import au.com.melvefen.persistence.PersistenceManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import melvefen.database.queries.DomainQueries;
import melvefen.database.sales.Account;
import melvefen.database.sales.reservation.Reservation;
import melvefen.database.sales.reservation.ReservationAccount;
import melvefen.database.sales.reservation.ReservationAccountState;

public class ReservationAccountQueries implements DomainQueries
{
  /**
   * Given a reservation, this method will look up any open or closed
   * accounts that are linked to the supplied reservation.
   */
  public static List<Account> getReservationLinkedAccounts(Reservation acc)
  {
    // A null reservation is rejected here, before any query is built.
    if (acc == null)
    {
      throw new IllegalArgumentException("Account cannot be null!");
    }
    ObjectQuery query = Query.select(Account.class);
    query.equals(ReservationAccount.Properties.ACCOUNT, acc);
    // Only links in the OPEN or CLOSED state count. Links in any other state are left out of the
    // result.
    query.wherePropertyIn(ReservationAccount.Properties.ACCOUNT_STATE, new ArrayList<Object>(Arrays.asList(ReservationAccountState.OPEN, ReservationAccountState.CLOSED)));

    return PersistenceManager.getObjectList(Account.class, query.toString());
  }

  /**
   * Given an account, this method looks up the reservation linked to the
   * supplied account through an open reservation account.
   */
  public static Reservation getReservation(Account acc)
  {
    if (acc == null)
    {
      throw new IllegalArgumentException("Account cannot be null!");
    }

    ObjectQuery query = Query.select(ReservationAccount.class);
    // Only an OPEN link is matched, so an account whose links are all closed has no reservation
    // here.
    query.equals(ReservationAccount.Properties.ACCOUNT_STATE, ReservationAccountState.OPEN);
    query.equals(ReservationAccount.Properties.ACCOUNT, acc);

    ReservationAccount resAcc = PersistenceManager.getObject(ReservationAccount.class, query.toString());

    // If no open link exists, the result is null rather than an exception.
    return resAcc != null ? resAcc.getReservation() : null;
  }

}
