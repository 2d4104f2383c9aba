/*
 * Maps a retry-export task record to the config_retry_export_tasks table. Each entry pairs a
 * ConfigRetryExportTasks property with a column, covering the last attempt and export dates, a
 * retry count, a success flag, a failure reason, an enum task type and a link to a trading day.
 * getRawMappings returns the array to the base class.
 */
package melvefen.maps.integration.accounting;

import au.com.melvefen.persistence.cache.CachedFKReference;
import au.com.melvefen.persistence.database.AbstractQueryableColumnClassMap;
import au.com.melvefen.persistence.database.columnpropertymap.BooleanMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ColumnPropertyMapping;
import au.com.melvefen.persistence.database.columnpropertymap.DateMapping;
import au.com.melvefen.persistence.database.columnpropertymap.EnumMapping;
import au.com.melvefen.persistence.database.columnpropertymap.IDMapping;
import au.com.melvefen.persistence.database.columnpropertymap.InstanceVarMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ReferenceMapping;

import melvefen.database.integration.accounting.AccountingRetryExportType;
import melvefen.database.integration.accounting.ConfigRetryExportTasks;
import melvefen.database.misc.TradingDay;

public class ConfigRetryExportTasksMap extends AbstractQueryableColumnClassMap {

	public ConfigRetryExportTasksMap() {
		super("config_retry_export_tasks", ConfigRetryExportTasks.class);
	}

	/**
	 * The type column is decoded through the AccountingRetryExportType map. The trading day is
	 * stored as a key in FK_finance_trading_day, and its reference sets collapseOnSerialize(true),
	 * the same setting used on the GL account references in the other maps.
	 */
	private final ColumnPropertyMapping[] maps = new ColumnPropertyMapping[] {
			new IDMapping(),
			new DateMapping(ConfigRetryExportTasks.Properties.LAST_ATTEMPT, "last_attempt"),
			new DateMapping(ConfigRetryExportTasks.Properties.EXPORT_DATE, "export_date"),
			new InstanceVarMapping(ConfigRetryExportTasks.Properties.RETRY_COUNT, "retry_count"),
			new BooleanMapping(ConfigRetryExportTasks.Properties.RETRY_SUCCESS, "retry_success"),
			new InstanceVarMapping(ConfigRetryExportTasks.Properties.FAILURE_REASON, "failure_reason"),
			new EnumMapping(ConfigRetryExportTasks.Properties.TYPE, "type", false, AccountingRetryExportType.getMap()),
			new ReferenceMapping(ConfigRetryExportTasks.Properties.TRADING_DAY, "FK_finance_trading_day", new CachedFKReference<TradingDay>(TradingDay.class).collapseOnSerialize(true)) };

	/**
	 * Returns the same array instance on every call, so a caller that writes into it alters this
	 * map.
	 */
	@Override
	public ColumnPropertyMapping[] getRawMappings() {
		return maps;
	}

}
