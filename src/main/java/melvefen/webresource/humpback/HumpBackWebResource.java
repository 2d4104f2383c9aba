/*
 * Serves the HumpBack cloud service. config/update reads a JSON payload holding three cloud URLs
 * plus optional DiamondBack key/value settings, saves them to CloudBackConfig records through
 * setUrl and handleExtraParams, and then restarts OnlineUpdateInterceptor. GET sitesetup collects
 * the ServerMate and WaiterMate terminals, active staff, qualifying price adjustments, inventory
 * profiles and active price levels into one HMStoreSetup and returns it.
 */
package melvefen.webresource.humpback;

import au.com.melvefen.oquery.Query;
import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.util.StringUtils;
import au.com.melvefen.xmlintegration.humpback.store.HMAdjustmentType;
import au.com.melvefen.xmlintegration.humpback.store.HMPosUser;
import au.com.melvefen.xmlintegration.humpback.store.HMPriceAdjustment;
import au.com.melvefen.xmlintegration.humpback.store.HMPriceLevel;
import au.com.melvefen.xmlintegration.humpback.store.HMProfile;
import au.com.melvefen.xmlintegration.humpback.store.HMStoreSetup;
import au.com.melvefen.xmlintegration.humpback.store.HMTerminal;

import java.math.BigDecimal;
import java.util.List;

import javax.ws.rs.Consumes;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;

import melvefen.MelveFen;
import melvefen.database.dbconstants.SystemState;
import melvefen.database.finance.priceadjustment.InventoryPriceAdjustment;
import melvefen.database.finance.priceadjustment.PriceAdjustmentDirection;
import melvefen.database.finance.priceadjustment.PriceAdjustmentUnit;
import melvefen.database.finance.priceadjustment.inventory.PriceAdjustmentType;
import melvefen.database.hardware.Terminal;
import melvefen.database.integration.cloudback.CloudBackConfig;
import melvefen.database.integration.cloudback.CloudServerType;
import melvefen.database.inventory.InventoryProfile;
import melvefen.database.inventory.PriceLevel;
import melvefen.database.misc.BusinessInfo;
import melvefen.database.users.User;
import melvefen.integration.onlinesales.notifier.OnlineUpdateInterceptor;
import melvefen.webresource.AbstractResource;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Path("")
public class HumpBackWebResource extends AbstractResource {

  /**
   * When this value arrives in place of a URL, setUrl disables that cloud and clears its URL
   * instead of storing the text.
   */
  private static final String DECONFIGURE = "DECONFIGURE";

  @POST
  @Path("config/update")
  @Consumes("application/json")
  @Produces("application/json")
  public Response postHumpBackConfig(String payload) {
    MelveFen.LOG.info("Incoming Humpback Config:" + payload);
    try {
      // getString throws JSONException when a key is missing, so OORB, HUMPBACK and DIAMONDBACK
      // are all required; if one is absent the request gets a bad-request response before any
      // config is saved.
      JSONObject data = new JSONObject(payload);
      String oorbyUrl = data.getString("OORB");
      String humpyUrl = data.getString("HUMPBACK");
      String snakeyUrl = data.getString("DIAMONDBACK");

      setUrl(CloudServerType.Oorby, oorbyUrl);
      setUrl(CloudServerType.HumpBack, humpyUrl);
      setUrl(CloudServerType.DiamondBack, snakeyUrl);

      // Only DiamondBack's extra settings are read. A JSONException here still produces a
      // bad-request response, but by then all three URLs have already been saved.
      handleExtraParams(data, CloudServerType.DiamondBack);

      // The restart only happens after every config change above has succeeded; a JSON error skips
      // it.
      OnlineUpdateInterceptor.getInstance().restart();

    } catch (JSONException ex) {
      MelveFen.LOG.error("Unknown command from humpback " + payload, ex);
      return getBadRequestResponse("Unknown Command");
    }
    return getResponse("HumpBack Configuration Set");
  }

  private void handleExtraParams(JSONObject data, CloudServerType type) throws JSONException {
    // For CloudServerType.DiamondBack, name().toUpperCase() gives "DIAMONDBACK", so the key looked
    // up is "DIAMONDBACK_params".
    String paramKey = type.name().toUpperCase() + "_params";
    if (!data.has(paramKey)) {
      return;
    }
    JSONArray extraParams = data.getJSONArray(paramKey);
    if (extraParams == null || extraParams.length() <= 0) {
      return;
    }
    CloudBackConfig config = CloudBackConfig.getCloudBackConfig(type);
    for (int i = 0; i < extraParams.length(); i++) {
      JSONObject nextParam = extraParams.getJSONObject(i);
      if (nextParam == null) {
        continue;
      }
      // Each entry needs both "key" and "value". If one is missing, getString throws before
      // config.save() runs, so none of the array's settings are saved.
      String key = nextParam.getString("key");
      String value = nextParam.getString("value");
      config.setCloudProperty(key, value);
    }
    config.save();
  }

  /**
   * Has three outcomes. DECONFIGURE clears the URL and disables an existing record, and only logs
   * when there is none. A non-empty URL enables the record and stores the URL, creating the record
   * if needed. A null or empty value leaves the config as it was.
   */
  private void setUrl(CloudServerType cloudType, String newUrl) {
    if (DECONFIGURE.equals(newUrl)) {
      CloudBackConfig config = CloudBackConfig.getCloudBackConfig(cloudType);
      if (config != null) {
        config.getWebConfig().setUrl(null);
        config.setEnabled(false);
        config.save();
      }
      MelveFen.LOG.info("Deconfigured cloud " + cloudType);
    } else if (!StringUtils.isEmpty(newUrl)) {
      CloudBackConfig config = CloudBackConfig.getCloudBackConfig(cloudType);
      if (config == null) {
        config = new CloudBackConfig(cloudType);
      }
      config.setEnabled(true);
      config.getWebConfig().setUrl(newUrl);
      config.save();
      MelveFen.LOG.info("Setting " + cloudType + " url to " + newUrl);
    }

  }

  @POST
  @Path("sitesetup")
  @Consumes({ MediaType.APPLICATION_XML, MediaType.APPLICATION_JSON })
  @Produces({ MediaType.APPLICATION_XML, MediaType.APPLICATION_JSON })
  public Response postStoreSetup(String payload) {

    return getBadRequestResponse("Not implemented yet - Give Alex Coffee");
  }

  @GET
  @Path("sitesetup")
  @Consumes({ MediaType.APPLICATION_XML, MediaType.APPLICATION_JSON })
  @Produces({ MediaType.APPLICATION_XML, MediaType.APPLICATION_JSON })
  public Response getStoreSetup() {
    MelveFen.LOG.info("Site info requested");

    HMStoreSetup hmSetup = new HMStoreSetup();
    hmSetup.setLabel(BusinessInfo.getInstance().getName());

    // if using waiterMate, get the servermate terminal
    Terminal servermate = Terminal.getServerMateTerminal();
    HMTerminal smTerm = new HMTerminal();
    smTerm.setActive(true);
    smTerm.setLabel(servermate.getLabel());
    // The ServerMate location is sent as its toString() text, while WaiterMate terminals below
    // send their location's label.
    smTerm.setLocation(servermate.getLocation() == null ? null : servermate.getLocation()
      .toString());
    smTerm.setPosId(servermate.getID().toString());
    hmSetup.getTerminals().add(smTerm);

    // add in any waitermate terminals that have been created
    List<Terminal> terminals =
      PersistenceManager.getObjectList(Terminal.class,
        Query.select(Terminal.class).equals(Terminal.Properties.TERMINAL_TYPE, "WaiterMate")
          .orderBy(Terminal.Properties.ID).toString());
    for (Terminal terminal : terminals) {
      HMTerminal term = new HMTerminal();
      // A WaiterMate terminal counts as active only when its system state is exactly the string
      // "ACTIVE".
      term.setActive("ACTIVE".equals(terminal.getSystemState()));
      term.setLabel(terminal.getLabel());
      term.setLocation(terminal.getLocation() == null ? null : terminal.getLocation().getLabel());
      term.setPosId(terminal.getID().toString());
      hmSetup.getTerminals().add(term);
    }

    // staff
    List<User> users =
      PersistenceManager.getObjectList(
        User.class,
        Query.select(User.class).active(User.class).orderBy(User.Properties.FIRST_NAME)
          .orderBy(User.Properties.LAST_NAME).toString());
    for (User user : users) {
      HMPosUser hmUser = new HMPosUser();
      hmUser.setPosId(user.getID().toString());
      hmUser.setFirstName(user.getFirstName());
      hmUser.setLastName(user.getLastName());
      hmSetup.getUsers().add(hmUser);
    }

    // adjustments
    List<InventoryPriceAdjustment> adjs =
      PersistenceManager.getObjectList(
        InventoryPriceAdjustment.class,
        Query.select(InventoryPriceAdjustment.class)
          .active(InventoryPriceAdjustment.class)
          .orderBy(InventoryPriceAdjustment.Properties.ID).toString());
    for (InventoryPriceAdjustment adj : adjs) {
      // Even among active rows, only NORMAL adjustments in the ACTIVE state with a dollar or
      // percentage unit are sent; any other unit is skipped.
      if (PriceAdjustmentType.NORMAL.equals(adj.getType())
        && SystemState.ACTIVE_STATE.equals(adj.getSystemState())
        && (PriceAdjustmentUnit.DOLLAR_UNIT.equals(adj.getUnit()) || PriceAdjustmentUnit.PERCENTAGE_UNIT
          .equals(adj.getUnit()))) {

        // we want to send this adjustment
        HMPriceAdjustment hmAdj = new HMPriceAdjustment();
        hmAdj.setLabel(adj.getLabel());
        hmAdj.setPosId(adj.getID().toString());
        if (PriceAdjustmentUnit.DOLLAR_UNIT.equals(adj.getUnit())) {
          hmAdj.setAmount(adj.getDollarAmount().toBigDecimal());
          hmAdj.setType(HMAdjustmentType.DOLLAR);
        } else {
          // new BigDecimal(double) keeps the double's exact binary value, so 12.5 stays 12.5 while
          // 10.1 becomes a long decimal just under 10.1.
          hmAdj.setAmount(new BigDecimal(adj.getPercentage().doubleValue()));
          hmAdj.setType(HMAdjustmentType.PERCENT);
        }
        // Discounts are sent as negative amounts: a 10 percent discount goes out as -10 with type
        // PERCENT, while any other direction keeps a positive amount.
        if (PriceAdjustmentDirection.DISCOUNT.equals(adj.getDirection())) {
          hmAdj.setAmount(hmAdj.getAmount().negate());
        }
        hmSetup.getAdjustments().add(hmAdj);
      }
    }

    // menus/profiles
    for (InventoryProfile profile : InventoryProfile.getAllProfiles()) {
      HMProfile hmProfile = new HMProfile();
      hmProfile.setLabel(profile.getLabel());
      hmProfile.setPosId(profile.getID().toString());
      hmSetup.getProfiles().add(hmProfile);
    }

    // price levels
    List<PriceLevel> levels =
      PersistenceManager.getObjectList(
        PriceLevel.class,
        Query.select(PriceLevel.class).active(PriceLevel.class)
          .orderBy(PriceLevel.Properties.DEFAULT_LEVEL).orderBy(PriceLevel.Properties.ID)
          .toString());
    for (PriceLevel level : levels) {
      HMPriceLevel hmLevel = new HMPriceLevel();
      // Levels are ordered by the default flag and then by ID, and each keeps its own default flag
      // in the output.
      hmLevel.setDefaultLevel(level.isDefaultLevel());
      hmLevel.setLabel(level.getLabel());
      hmLevel.setPosId(level.getID().toString());
      hmSetup.getPriceLevels().add(hmLevel);
    }

    return getResponse(hmSetup);
  }
}
