/*
 * Exposes HTTP endpoints that export the POS menu as XML, import a menu sent as XML after a
 * checksum check, store a cron schedule for fetching a menu from a URL, and list tables grouped
 * into sections. The export, import and schedule calls share one static permit, so only one of
 * them runs at a time and an overlapping caller is turned away at once instead of waiting. The
 * table setup call takes no permit.
 */
package melvefen.webresource.menu;

import au.com.melvefen.oquery.Query;
import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.util.StringUtils;
import au.com.melvefen.xmlintegration.humpback.table.HMTable;
import au.com.melvefen.xmlintegration.humpback.table.HMTableSection;
import au.com.melvefen.xmlintegration.humpback.table.HMTableSetup;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Semaphore;

import javax.ws.rs.Consumes;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;
import javax.ws.rs.core.Response;

import melvefen.MelveFen;
import melvefen.database.finance.priceadjustment.InventoryPriceAdjustment;
import melvefen.database.inventory.InventoryGroup;
import melvefen.database.inventory.InventoryProfile;
import melvefen.database.inventory.PriceLevel;
import melvefen.database.inventory.combos.InventoryCombo;
import melvefen.database.misc.SystemCurrentInfo;
import melvefen.database.misc.SystemProperty;
import melvefen.database.misc.enums.OnlineIntegrationIDStrategy;
import melvefen.database.queries.tables.TableGroupQueries;
import melvefen.database.stock.StockArea;
import melvefen.database.stock.StockSupplier;
import melvefen.database.tables.LogicalTable;
import melvefen.database.tables.PhysicalTable;
import melvefen.database.tables.TableGroup;
import melvefen.hom.commandqueue.menu.MenuDownloadAction;
import melvefen.hom.commandqueue.menu.MenuDownloadRequestActionFactory;
import melvefen.jaxb.exporter.handlers.posdatabase.ExportMode;
import melvefen.jaxb.exporter.handlers.posdatabase.PosMenuExportTask;
import melvefen.jaxb.exporter.handlers.posdatabase.PosMenuImportTask;
import melvefen.scheduler.quartz.CronExpression;
import melvefen.webresource.AbstractResource;

import org.apache.commons.codec.digest.DigestUtils;

@Path("")
public class PosMenuResource extends AbstractResource {

	/**
	 * Single permit shared by the three menu endpoints. tryAcquire never blocks, so an overlapping
	 * call gets the "concurrently being accessed" response, and each holder releases the permit in
	 * its finally block.
	 */
	private static final Semaphore lock = new Semaphore(1);

	@GET
	@Produces(javax.ws.rs.core.MediaType.APPLICATION_XML)
	@Path("export")
	public Response exportMenu(@QueryParam("exportMode") String exportMode, @QueryParam("isExportStock") String isExportStock) {

		MelveFen.LOG.info("PosMenu export requested");
		if (lock.tryAcquire()) {
			try {
				PosMenuExportTask export = new PosMenuExportTask();
				// Stock areas and suppliers are included when the parameter is absent or equals
				// "true" in any case; any other value, such as "false" or "yes", leaves them out.
				if (isExportStock == null || isExportStock.equalsIgnoreCase("true")) {
					export.setStockAreas(StockArea.getStockAreas());
					export.setStockSuppliers(StockSupplier.getSuppliers());
				}
				export.setCombos(InventoryCombo.getAllActiveCombos());
				export.setDiscounts(InventoryPriceAdjustment.getAllPriceAdjustments());
				export.setProfiles(InventoryProfile.getAllProfiles());
				export.setMenuGroups(PersistenceManager.getObjectList(InventoryGroup.class, Query.select(InventoryGroup.class)
						.wherePropertyIn(InventoryGroup.Properties.PROFILE, InventoryProfile.getAllProfiles()).toString()));
				export.setPriceLevels(PriceLevel.getAllPriceLevels());
				// The mode string must match an ExportMode constant name exactly; an unknown name
				// makes valueOf throw, which the catch below logs.
				export.setExportMode(exportMode != null ? ExportMode.valueOf(exportMode) : ExportMode.Complete);
				ByteArrayOutputStream bout = new ByteArrayOutputStream();
				export.setOutputStream(bout);
				export.runLocal();
				bout.flush();
				bout.close();
				return this.getOKResponse(bout.toString(StandardCharsets.UTF_8.name()));
			} catch (Exception ex) {
				MelveFen.LOG.error("Cannot export menu:", ex);
			} finally {
				lock.release();
			}
		}
		// Reached both when another call holds the permit and when the export throws, because the
		// catch block does not return, so a failed export also gets this message.
		return this.getBadRequestResponse("Menu is concurrently being accessed. Try again later.");
	}

	@POST
	@Consumes(javax.ws.rs.core.MediaType.APPLICATION_XML)
	@Path("import")
	public Response importMenu(@QueryParam("mangle") String mangle, String menuXml) {
		if (lock.tryAcquire()) {
			OnlineIntegrationIDStrategy oldStrat = null;
			SystemProperty sysProp = SystemProperty.getInstance();
			try {
				// The early return still runs the finally block, which releases the permit;
				// oldStrat is still null there, so the strategy is left untouched.
				if (!this.checkValidity(mangle, menuXml)) {
					return this.getBadRequestResponse("Checksum invalid.");
				}
				// The body is written to disk before the import runs, and saveToFile logs and
				// swallows its own errors, so a failed write does not stop the import.
				saveToFile(menuXml);
				oldStrat = sysProp.getOnlineIntegrationIdStrategy();
				// A POS_DB strategy is switched to MASTER_ID and saved for the import; the finally
				// block restores and saves it whether the import succeeds or throws. Other
				// strategies are left as they are.
				if (OnlineIntegrationIDStrategy.POS_DB.equals(oldStrat)) {
					sysProp.setOnlineIntegrationIdStrategy(OnlineIntegrationIDStrategy.MASTER_ID);
					sysProp.save();
				}
				PosMenuImportTask importTask = new PosMenuImportTask();
				importTask.setInputStream(new ByteArrayInputStream(menuXml.getBytes("UTF-8")));
				importTask.runLocal();
				return this.getOKResponse("Menu successfully imported");
			} catch (Exception ex) {
				MelveFen.LOG.error("Cannot import menu:", ex);
				return this.getInternalServerErrorResponse("Error importing menu");
			} finally {
				if (oldStrat != null && OnlineIntegrationIDStrategy.POS_DB.equals(oldStrat)) {
					sysProp.setOnlineIntegrationIdStrategy(OnlineIntegrationIDStrategy.POS_DB);
					sysProp.save();
				}
				lock.release();
			}
		}
		return this.getBadRequestResponse("Menu is concurrently being accessed. Try again later.");
	}

	private void saveToFile(String menuXml) {
		try {
			File output = new File("C:\\temp\\humpbackMenu.xml");
			if (output.exists()) {
				output.delete();
			}
			StringUtils.writeTextToFile(output, menuXml);
		} catch (Exception ex) {
			MelveFen.LOG.error("Cannot save HumpBack menu file", ex);
		}
	}

	@POST
	@Consumes(javax.ws.rs.core.MediaType.APPLICATION_XML)
	@Path("scheduleimport")
	public Response scheduleImportMenu(@QueryParam("cron") String cron, @QueryParam("url") String url, @QueryParam("exportid") Long exportId, @QueryParam("exportname") String exportName, @QueryParam("exportmode") String exportMode) {
		if (lock.tryAcquire()) {
			try {
				if (StringUtils.isEmpty(cron)) {
					return this.getBadRequestResponse("cron cannot be empty");
				}
				if (!CronExpression.isValidExpression(cron)) {
					return this.getBadRequestResponse("cron is invalid");
				}
				if (url == null || exportId == null || exportName == null || exportMode == null) {
					return this.getBadRequestResponse("Invalid, non-optional parameters:\r\n" + url + " " + exportId + " " + exportName + " " + exportMode);
				}
				// The action is created with null arguments and configured by property name;
				// call() does the scheduling work, and any exception it throws becomes the 500
				// response.
				MenuDownloadAction action = (MenuDownloadAction) new MenuDownloadRequestActionFactory().createMessageAction(null, null);
				action.setProperty("menuDownloadLocation", url);
				action.setProperty("cronSchedule", cron);
				action.setProperty("menuId", exportId);
				action.setProperty("menuName", exportName);
				action.setProperty("exportMode", exportMode);
				action.call();
				return this.getOKResponse("Schedule has been successful");
			} catch (Exception ex) {
				MelveFen.LOG.error("Cannot save menu download schedule", ex);
				return this.getInternalServerErrorResponse("Cannot save schedule");
			} finally {
				lock.release();
			}
		}
		return this.getBadRequestResponse("Menu is concurrently being accessed. Try again later.");
	}

	/**
	 * Expected checksum is the MD5 hex of the body's MD5 hex followed by the id from
	 * SystemCurrentInfo in decimal. For id 42 the hashed text is the body's 32 hex characters
	 * followed by "42". The comparison is case-sensitive against md5Hex's lowercase output, and a
	 * null md5 throws from equals, which importMenu turns into its 500 response.
	 */
	private boolean checkValidity(String md5, String menuXml) {
		long rbId = SystemCurrentInfo.getInstance().getRedbackId();
		String digest = DigestUtils.md5Hex(DigestUtils.md5Hex(menuXml) + rbId);
		boolean valid = md5.equals(digest);
		if (!valid) {
			MelveFen.LOG.info("Menu import checksum not valid for " + rbId + ":\r\n" + md5 + " vs \r\n" + digest);
		}
		return valid;
	}

	@GET
	@Consumes({ javax.ws.rs.core.MediaType.APPLICATION_XML, javax.ws.rs.core.MediaType.APPLICATION_JSON })
	@Produces({ javax.ws.rs.core.MediaType.APPLICATION_XML, javax.ws.rs.core.MediaType.APPLICATION_JSON })
	@Path("/tablesetup")
	public Response getHumpBackTables(@QueryParam("orderable") Boolean orderable, @QueryParam("onlinesections") Boolean onlineSections) {
		MelveFen.LOG.info("Table setup information requested");

		HMTableSetup setup = new HMTableSetup();
		setup.setLabel("OMTables");

		TableGroupQueries.clearCache();
		for (TableGroup tg : TableGroupQueries.getTableGroups()) {

			HMTableSection nextSection = new HMTableSection();
			// A null onlinesections keeps every group, true keeps only online groups and false
			// only the others. The section is added before its tables are filtered, so a kept
			// group with no matching tables still appears as an empty section.
			if (onlineSections != null && onlineSections.booleanValue() != tg.isOnline()) {
				continue;
			}
			nextSection.setPosId(tg.getID().toString());
			nextSection.setOnlineOnly(tg.isOnline());
			nextSection.setName(tg.getLabel());
			setup.getSections().add(nextSection);

			for (LogicalTable logTable : tg.getTables()) {
				// Only logical tables whose state is exactly "ACTIVE" are considered; the
				// orderable filter works like the section one, applied per logical table.
				if (!"ACTIVE".equals(logTable.getSystemState())) {
					continue;
				}
				if (orderable != null && orderable.booleanValue() != logTable.canOrderTo()) {
					continue;
				}
				// Each active physical table of a kept logical table becomes one entry, taking its
				// orderable flag from its logical table.
				for (PhysicalTable table : logTable.getPhysicalTables()) {
					if (!"ACTIVE".equals(table.getSystemState())) {
						continue;
					}
					HMTable nextTable = new HMTable();
					nextTable.setName(table.getName());
					nextTable.setOrderable(logTable.canOrderTo());
					nextTable.setPosId(table.getID().toString());
					nextTable.setSeats(BigInteger.valueOf(table.getSeats()));
					nextSection.getTables().add(nextTable);
				}

			}

		}

		return this.getOKResponse(setup);
	}
}
