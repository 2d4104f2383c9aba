/*
 * Builds one StockMovement per stock area from period stock report items, stamping each with the
 * last stock take date and the opening and closing stock of the first item seen for that area. For
 * each item, up to four GL lines are appended in a fixed order: COGS, transfers, wastage and
 * adjustments. Null or zero amounts are skipped. Each line's GL code comes from the area's account
 * for that type, or from the matching default in BaseAccountingConfiguration.
 */
package melvefen.integration.finance.common;

import au.com.melvefen.util.Price;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import melvefen.database.integration.accounting.settings.BaseAccountingConfiguration;
import melvefen.database.integration.accounting.settings.GLAccount;
import melvefen.database.reports.periodstock.PeriodStockAreaReportItem;
import melvefen.database.stock.StockArea;
import melvefen.integration.jaxb.webservice.accounting.GlLineItem;
import melvefen.integration.jaxb.webservice.accounting.StockMovement;
import melvefen.jaxb.exporter.XMLHelper;
import melvefen.reports.accounting.GLType;

public class StockMovementWrapper {
	
	/**
	 * Keyed by StockArea equality, so getStockMovements returns movements in HashMap order, not
	 * report order.
	 */
	private Map<StockArea, StockMovement> movementsMap = new HashMap<>();
	private final Date lastStockTakeDate;
	
	public StockMovementWrapper(List<PeriodStockAreaReportItem> reportList, Date dateOfLastStockTake) {
		// Checked before any item is processed. The report list itself must also be non-null.
		if (dateOfLastStockTake == null) {
			throw new IllegalArgumentException("The date of last stocktake should not be empty!");
		}
		
		this.lastStockTakeDate = dateOfLastStockTake;
		for (Iterator<PeriodStockAreaReportItem> iterator = reportList.iterator(); iterator.hasNext();) {
			PeriodStockAreaReportItem report = iterator.next();
			addStockMovement(report);
		}
	}
	
	public List<StockMovement> getStockMovements() {
		return new ArrayList<>(movementsMap.values());
	}
	
	
	/**
	 * This call order fixes the order of GL lines within a movement.
	 */
	private void addStockMovement(PeriodStockAreaReportItem report) {
		StockMovement stockMovement = getStockMovement(report);
		addCOGsGL(report, stockMovement);
		addTransferGL(report, stockMovement);
		addWastageGL(report, stockMovement);
		addAdjustmentGL(report, stockMovement);
	}
	
	private void addWastageGL(PeriodStockAreaReportItem report, StockMovement stockMovement) {
		if (report.getWastage() == null || report.getWastage().equals(Price.ZERO_DOLLAR)) return;
		// The area must be non-null. The configured default is used when the area has no wastage
		// account, and that default must exist, since getGlCode is called on it.
		GLAccount glAccount = report.getArea().getGLAccountByType(GLType.Wastage);
		
		if (glAccount == null) {
			glAccount = BaseAccountingConfiguration.getInstance().getDefaultStockWastageGLCode();
		}
		
		stockMovement.getGlLineItems().add(getGlLineItem(GLType.Wastage, report.getWastage().toBigDecimal(), glAccount.getGlCode()));
	}
	
	private void addTransferGL(PeriodStockAreaReportItem report, StockMovement stockMovement) {
		if (report.getTransfers() == null || report.getTransfers().equals(Price.ZERO_DOLLAR)) return;
		// Same fallback pattern as wastage, using the default transfer account.
		GLAccount glAccount = report.getArea().getGLAccountByType(GLType.Transfer);
		
		if (glAccount == null) {
			glAccount = BaseAccountingConfiguration.getInstance().getDefaultStockTransferGLCode();
		}
		
		stockMovement.getGlLineItems().add(getGlLineItem(GLType.Transfer, report.getTransfers().toBigDecimal(), glAccount.getGlCode()));
	}
	
	
	private void addAdjustmentGL(PeriodStockAreaReportItem report, StockMovement stockMovement) {
		if (report.getAdjustments() == null || report.getAdjustments().equals(Price.ZERO_DOLLAR)) return;
		
		// Same fallback pattern, using the default adjustment account.
		GLAccount glAccount = report.getArea().getGLAccountByType(GLType.Adjustment);
		if (glAccount == null) {
			glAccount = BaseAccountingConfiguration.getInstance().getDefaultStockAdjustmentGLCode();
		}
		
		stockMovement.getGlLineItems().add(getGlLineItem(GLType.Adjustment, report.getAdjustments().toBigDecimal(), glAccount.getGlCode()));
	}
	
	private void addCOGsGL(PeriodStockAreaReportItem report, StockMovement stockMovement) {
		if (report.getCoGs() == null || report.getCoGs().equals(Price.ZERO_DOLLAR)) return;
		GLAccount glAccount = report.getArea().getGLAccountByType(GLType.COGS);
		
		if (glAccount == null) {
			//if there are no gl accounts get the default one from accounting settings
			glAccount = BaseAccountingConfiguration.getInstance().getDefaultStockCOGsGLCode();
		}
		
		stockMovement.getGlLineItems().add(getGlLineItem(GLType.COGS, report.getCoGs().toBigDecimal(), glAccount.getGlCode()));
	}
	
	/**
	 * A stock GL line carries only the code, the value and the GL type name as its description; no
	 * tax or debit/credit type is set.
	 */
	private GlLineItem getGlLineItem(GLType glType, BigDecimal amount, String glCode) {
		GlLineItem lineItem = new GlLineItem();
		lineItem.setGl(glCode);
		lineItem.setValue(amount);
		lineItem.setDescription(glType.toString());
		return lineItem;
	}
	
	private StockMovement getStockMovement(PeriodStockAreaReportItem report) {
		// A later item for an already-seen area adds its GL lines to the existing movement, but
		// the opening and closing stock stay those of the first item.
		StockMovement movement = movementsMap.get(report.getArea());
		if (movement == null) {
			movement = getNewStockMovement(report);
			movementsMap.put(report.getArea(), movement);
		}
		return movement;
	}
	
	private StockMovement getNewStockMovement(PeriodStockAreaReportItem report) {
		StockMovement movement = new StockMovement();
		movement.setStockArea(report.getStockAreaLabel());
		movement.setStocktakeDate(XMLHelper.getDateType(lastStockTakeDate));
		// Opening and closing stock are dereferenced without a check, so both must be non-null for
		// an area's first item.
		movement.setOpeningStock(report.getOpeningStock().toBigDecimal());
		movement.setClosingStock(report.getClosingStock().toBigDecimal());
		return movement;
	}

}
