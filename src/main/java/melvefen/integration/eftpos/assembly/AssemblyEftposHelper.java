/*
 * Finds the active ASSEMBLY-type terminal record linked to a cash drawer logically connected to
 * this terminal. It also checks a record's address and label before use, showing a localised error
 * dialog for the first check that fails.
 */
package melvefen.integration.eftpos.assembly;

import au.com.melvefen.oquery.ObjectQuery;
import au.com.melvefen.oquery.Query;
import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.util.IPAddressUtils;
import au.com.melvefen.util.StringUtils;

import java.util.List;

import melvefen.MelveFen;
import melvefen.database.hardware.Terminal;
import melvefen.database.hardware.eftpos.EftposType;
import melvefen.database.hardware.physical.CashDrawer;
import melvefen.database.hardware.physical.VirtualEftpos;
import melvefen.integration.eftpos.manager.EftposToolkit;
import melvefen.internationalization.Internationalization;

public class AssemblyEftposHelper {

	/**
	 * The query matches this drawer, the ASSEMBLY type and active records, and the first row
	 * returned wins. With a null terminal no query runs and null is returned.
	 */
	private VirtualEftpos getAssemblyEftposForCashDrawer(CashDrawer cashDrawer, Terminal terminal) {
		List<VirtualEftpos> eftposList = null;
		if (terminal != null) {
			ObjectQuery query = Query.select(VirtualEftpos.class).equals(VirtualEftpos.Properties.CASH_DRAWER, cashDrawer).equals(VirtualEftpos.Properties.EFTPOS_TYPE, EftposType.ASSEMBLY)
					.active(VirtualEftpos.class);
			eftposList = PersistenceManager.getObjectList(VirtualEftpos.class, query.toString(), null);
			if (eftposList.size() > 0) {
				return eftposList.get(0);
			}
		}
		return null;

	}

	public VirtualEftpos getAssemblyEftposForThisTerminal() {
		// Drawers are tried in list order and the first one with a match stops the search. If
		// getLocalHostIfAvailable returns null, every drawer yields null.
		final List<CashDrawer> drawers = Terminal.getLocalHost().getAvailableLogicallyConnectedCashDrawers();
		VirtualEftpos virtualEftpos = null;
		for (CashDrawer drawer : drawers) {
			MelveFen.LOG.info("getAssemblyEftposForThisTerminal :: " + drawer.getLabel());
			virtualEftpos = getAssemblyEftposForCashDrawer(drawer, Terminal.getLocalHostIfAvailable());
			if (virtualEftpos != null) {
				break;
			}
		}
		return virtualEftpos;
	}

	public boolean isEnabledForThisTerminal() {
		return getAssemblyEftposForThisTerminal() != null;
	}
	private void showErrorMessage(EftposToolkit toolkit,String errorMessage) {
		toolkit.getGuiHandler().displayOkDialog("Error", errorMessage);
	}
	/**
	 * The checks run in this order: IP empty, label empty, label characters, IP characters. Only
	 * the first failure is reported, so an empty IP together with an empty label shows just the IP
	 * message.
	 */
	public boolean validate(EftposToolkit toolkit,VirtualEftpos eftpos){
		String ipAddress = eftpos.getIpAddress();
		if (StringUtils.isEmpty(ipAddress)) {
			showErrorMessage(toolkit, Internationalization.getLiteralFor("IPADDRESS_CANT_BE_EMPTY"));
			return false;
		}
		if (StringUtils.isEmpty(eftpos.getLabel())) {
			showErrorMessage(toolkit, Internationalization.getLiteralFor("EFTPOS_LABEL_CANT_BE_EMPTY"));
			return false;
		}
		if (IPAddressUtils.hasInvalidHostNameChars(eftpos.getLabel())) {
			showErrorMessage(toolkit, Internationalization.getLiteralFor("EFTPOS_LABEL_ALPHA_NUMERIC"));
			return false;
		}
		if (IPAddressUtils.hasInvalidHostNameChars(eftpos.getIpAddress())) {
			showErrorMessage(toolkit, Internationalization.getLiteralFor("EFTPOS_IPADDRESS_INVALID_CHARACTERS"));
			return false;
		}
		return true;
	}
	
	
	
}
