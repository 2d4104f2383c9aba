/*
 * Receives account and reservation events as a ReservationIntegrator and turns the relevant ones
 * into DiamondBackUpdate items on a Gateway that DiamondBackGatewayProcessor works through. A
 * single instance is created lazily with double-checked locking, and creating it starts the
 * gateway service and reads the two_way property. All queuing goes through notifyDiamondback,
 * which checks the configuration's enabled flag on every call and creates a default configuration
 * if none exists. Several callbacks do nothing.
 */
package melvefen.integration.diamondback;

import au.com.melvefen.gateway.Gateway;
import au.com.melvefen.gateway.GatewayNotifier;
import au.com.melvefen.util.StringUtils;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.List;

import melvefen.MelveFen;
import melvefen.database.config.ExperimentalFeature;
import melvefen.database.integration.cloudback.CloudBackConfig;
import melvefen.database.integration.cloudback.CloudServerType;
import melvefen.database.integration.webservice.WebserviceIntegrationConfig;
import melvefen.database.misc.enums.ReservationIntegrationType;
import melvefen.database.sales.Account;
import melvefen.database.sales.AccountType;
import melvefen.database.sales.TableAccount;
import melvefen.database.sales.reservation.Reservation;
import melvefen.database.sales.reservation.ReservationsHelper;
import melvefen.database.tables.LogicalTableState;
import melvefen.integration.reservations.ReservationIntegrator;

public class DiamondBackIntegrator extends UnicastRemoteObject implements ReservationIntegrator, GatewayNotifier<DiamondBackUpdate> {
  public static final ReservationIntegrationType TYPE = ReservationIntegrationType.DIAMONDBACK;
  /**
   * It is volatile so that the unlocked null check in getInstance sees a fully built instance.
   */
  private static volatile DiamondBackIntegrator instance;

  private final static String DEFAULT_URL = "https://diamondback.service.example/DiamondBack/diamondback/";
  /**
   * Stays false unless a configuration exists with two_way set; Boolean.valueOf is true only for
   * "true", ignoring case.
   */
  private boolean twoWay = false;
  private Gateway<DiamondBackUpdate> gateway;

  public static DiamondBackIntegrator getInstance() throws RemoteException {
    if (instance == null) {
      synchronized (DiamondBackIntegrator.class) {
        if (instance == null) {
          instance = new DiamondBackIntegrator();
        }
      }
    }
    return instance;
  }

  /**
   * The gateway starts before the configuration is read. Unlike getDiamondBackConfig, this
   * constructor never creates a configuration, so when none exists twoWay stays false.
   */
  protected DiamondBackIntegrator() throws RemoteException {
    gateway = new Gateway<>(new DiamondBackGatewayProcessor(), this, 100);
    gateway.startService();
    CloudBackConfig config = CloudBackConfig.getCloudBackConfig(CloudServerType.DiamondBack);
    if (config != null) {
      twoWay = Boolean.valueOf(config.getCloudPropertyValue("two_way"));
    }
  }

  /**
   * Retrieve the Diamond Back configuration.
   * Will create a configuration if one doesn't exist.
   *
   * @return the Diamond Back configuration object
   */
  public static CloudBackConfig getDiamondBackConfig() {
    // A new configuration is enabled and gets a web configuration pointing at DEFAULT_URL. The web
    // configuration is saved before the configuration that refers to it.
    CloudBackConfig config = CloudBackConfig.getCloudBackConfig(CloudServerType.DiamondBack);
    if (config == null) {
      config = new CloudBackConfig(CloudServerType.DiamondBack);
      config.setEnabled(true);

      WebserviceIntegrationConfig webConfig = new WebserviceIntegrationConfig();
      webConfig.setDescription("DiamondBack");
      webConfig.setUrl(DEFAULT_URL);
      webConfig.save();
      config.setWebConfig(webConfig);
      config.save();
    }
    return config;
  }

  @Override
  public void synchronize() throws RemoteException {

  }

  @Override
  public void receiptPrinted(Account printed) throws RemoteException {
    // Only table accounts are handled, with one reservation update queued per reservation linked
    // to the table.
    if (printed instanceof TableAccount) {
      List<Reservation> reservations = ReservationsHelper.getReservationsForTableAccount((TableAccount) printed);
      if (reservations == null || reservations.isEmpty()) {
        return;
      }
      for (Reservation res : reservations) {
        notifyDiamondback(new DiamondBackUpdate(res));
      }
    }
  }

  @Override
  public void accountClosed(Account closed) throws RemoteException {
    // Reservation updates for a table account are queued first, and then an update for the closed
    // account itself is queued for any account type.
    if (closed instanceof TableAccount) {
      List<Reservation> reservations = ReservationsHelper.getReservationsForTableAccount((TableAccount) closed);
      if (reservations != null && !reservations.isEmpty()) {
        for (Reservation res : reservations) {
          notifyDiamondback(new DiamondBackUpdate(res));
        }
      }
    }
    notifyDiamondback(new DiamondBackUpdate(closed));
  }

  @Override
  public void tableStateUpdated(Account updated, LogicalTableState state) throws RemoteException {
    // IRRELEVANT
  }

  @Override
  public boolean isOffThread() throws RemoteException {
    return false;
  }

  @Override
  public void reservationUpdated(Reservation reservation) throws RemoteException {
    // Without two-way mode, only ARRIVED reservations are forwarded. The table account's update is
    // queued before the reservation's update.
    if (twoWay || "ARRIVED".equals(reservation.getReservationState())) {
      if (reservation.getTableAccount() != null) {
        notifyDiamondback(new DiamondBackUpdate(reservation.getTableAccount()));
      }
      notifyDiamondback(new DiamondBackUpdate(reservation));
    }
  }

  @Override
  public void reservationAccountCreated(Account account, int duration) throws RemoteException {
    if (account instanceof TableAccount) {
      List<Reservation> reservations = ReservationsHelper.getReservationsForTableAccount((TableAccount) account);
      if (!reservations.isEmpty()) {
        for (Reservation res : reservations) {
          notifyDiamondback(new DiamondBackUpdate(res));
        }
      }
    }
  }

  @Override
  public void reservationAccountTransferred(Account source, Account target, int duration) throws RemoteException {
    // Acts only when the target is a table account and the source has no items.
    if(source != null && target != null) {
      if (AccountType.tableType.equals(target.getAccountType()) && !source.hasItems()) {
        // only interested in the transfer if there are no items on the account
        target.setDuration(duration);
        TableAccount targetAcc = (TableAccount) target;
        Reservation sourceReservation = ReservationsHelper.getReservation((TableAccount) source, "ARRIVED");
        Reservation targetReservation = ReservationsHelper.getReservation(targetAcc, "ARRIVED");

        // Moves the source's arrived reservation onto the target, storing the target's physical
        // tables joined by commas, and treats it as the target's reservation from then on.
        if(targetReservation == null && source instanceof TableAccount && sourceReservation != null){
          // There is no resolved reservation on the Target, but there is a resolved reservation on the source
          sourceReservation.setTableAccount(targetAcc);
          sourceReservation.setTables(StringUtils.mergeToStringWithSeparator(targetAcc.getTable().getPhysicalTables(), ",", null));
          sourceReservation.save();

          targetReservation = sourceReservation;
        }

        // notification order depends on the "Diamond Target First" feature (target first by default)
        ExperimentalFeature targetFirst = ExperimentalFeature.find("Diamond Target First");
        // A missing feature or a true value sends the target account, then the target reservation,
        // then the source. Otherwise the source goes first.
        if (targetFirst == null || Boolean.TRUE.equals(targetFirst.getBooleanValue(Boolean.TRUE))) {
          notifyDiamondback(new DiamondBackUpdate(targetAcc, targetReservation));
          notifyDiamondback(new DiamondBackUpdate(targetReservation));
          notifyDiamondback(new DiamondBackUpdate(source, sourceReservation));
        } else {
          notifyDiamondback(new DiamondBackUpdate(source, sourceReservation));
          notifyDiamondback(new DiamondBackUpdate(targetAcc, targetReservation));
          notifyDiamondback(new DiamondBackUpdate(targetReservation));
        }
      }
    }
  }

  @Override
  public void accountLinkedToReservation(Account account, Reservation reservation) throws RemoteException {
    // Queues the reservation's own table account, which can differ from the account passed in.
    Account theRealAccount = reservation.getTableAccount();
    if (theRealAccount != null) {
      notifyDiamondback(new DiamondBackUpdate(theRealAccount));
    }
  }

  @Override
  public void synchronizeReservations() throws RemoteException {
    //NOOP
  }

  @Override
  public void reservationTableClosed(Reservation reservation) throws RemoteException {
    notifyDiamondback(new DiamondBackUpdate(reservation));
  }

  @Override
  public void clearReservations() throws RemoteException {
    // NOOP
  }

  @Override
  public void notifyProcess(DiamondBackUpdate processedValue, boolean processSuccessful) {
  }

  /**
   * Reads the configuration on every call, which creates and saves a default one if none exists.
   * Disabled updates are dropped, not queued.
   */
  private void notifyDiamondback(DiamondBackUpdate update) {
    if (getDiamondBackConfig().isEnabled()) {
      MelveFen.LOG.info("DB Queue:" +gateway.getIncomingQueue().size());
      gateway.putIntoQueue(update);
    } else {
      MelveFen.LOG.info("DB Queue not used, disabled");
    }
  }

  @Override
  public ReservationTwoWay getTwoWayIntegration() throws RemoteException {
    // Two-way mode reports Implied support, and otherwise Unsupported.
    return twoWay ? ReservationTwoWay.Implied : ReservationTwoWay.Unsupported;
  }
}
