/*
 * Builds, in the single static call getMappings, the full list of ClassMap objects for the
 * persistence layer. Before constructing any map it makes sure SQL has a dialect, falling back to
 * SQL.defaultDialect. It then appends a SimpleClassMap and the application's maps, group by group,
 * to a LinkedList, so iterating the result follows the order of the add calls. Where several maps
 * depend on a common map, that map is created once, added first, and the same instance is passed
 * to each dependent's constructor, in a few places across two levels. The class keeps no state and
 * has only a private constructor, so every call builds and returns a new list.
 */
package melvefen.maps;

import au.com.melvefen.persistence.database.AbstractSuperClassMap;
import au.com.melvefen.persistence.database.ClassMap;
import au.com.melvefen.persistence.database.SimpleSubClassMap;
import au.com.melvefen.persistence.database.columnpropertymap.SimpleClassMap;
import au.com.melvefen.sql.SQL;

import java.util.Collection;
import java.util.LinkedList;
import java.util.List;

import melvefen.database.finance.priceadjustment.inventory.OpenPriceAdjustment;
import melvefen.database.finance.priceadjustment.inventory.PriceAdjustmentType;
import melvefen.database.integration.piggy.PiggyConfigMap;
import melvefen.maps.application.ApplicationConfigMap;
import melvefen.maps.config.ConfigBackupMap;
import melvefen.maps.config.ConfigStyleSheetMap;
import melvefen.maps.config.CustomPermissionMap;
import melvefen.maps.config.CustomerGroupMap;
import melvefen.maps.config.ExperimentalFeatureMap;
import melvefen.maps.config.MeasureContainerMap;
import melvefen.maps.config.MeasureUnitContainerMap;
import melvefen.maps.config.MeasureUnitMap;
import melvefen.maps.config.ReportPropertyMap;
import melvefen.maps.config.customer.CustomerInterestMap;
import melvefen.maps.config.location.SalesLocationMap;
import melvefen.maps.config.report.ReportConfigFilterMap;
import melvefen.maps.config.report.ReportConfigMap;
import melvefen.maps.config.report.ReportConfigRowActionMap;
import melvefen.maps.config.report.ReportConfigScheduleMap;
import melvefen.maps.config.webresource.WebResourceIntegrationMap;
import melvefen.maps.config.webresource.WebResourceLogConfigMap;
import melvefen.maps.config.webresource.WebResourceMap;
import melvefen.maps.config.webresource.WebResourcePropertyMap;
import melvefen.maps.config.webresource.WebResourceUserLinkMap;
import melvefen.maps.config.webresource.WebResourceUserMap;
import melvefen.maps.contest.ContestEntityMap;
import melvefen.maps.contest.ContestMap;
import melvefen.maps.database.delivery.DeliveryZoneMap;
import melvefen.maps.database.delivery.StreetDirectoryReferenceMap;
import melvefen.maps.database.delivery.StreetTypeMap;
import melvefen.maps.departments.DepartmentMap;
import melvefen.maps.departments.PayrateMap;
import melvefen.maps.diff.OnlineMenuVersionControlMap;
import melvefen.maps.diff.VersionControlMap;
import melvefen.maps.diff.VersionDiffMap;
import melvefen.maps.docket.AbstractDocketMap;
import melvefen.maps.docket.DocketTemplateMap;
import melvefen.maps.docket.FinanceTransactionDocketMap;
import melvefen.maps.docket.SalesAccountDocketMap;
import melvefen.maps.docket.SimpleDocketMap;
import melvefen.maps.docket.TemplateLineMap;
import melvefen.maps.failover.FailoverDatabaseRowMap;
import melvefen.maps.failover.FailoverSetupMap;
import melvefen.maps.feedback.FeedbackAckMap;
import melvefen.maps.feedback.FeedbackAnswerMap;
import melvefen.maps.feedback.FeedbackQuestionMap;
import melvefen.maps.feedback.FeedbackResponseMap;
import melvefen.maps.finance.DebtorGroupMap;
import melvefen.maps.finance.DenominationMap;
import melvefen.maps.finance.FinanceAccountingGroupMap;
import melvefen.maps.finance.GiftVoucherMap;
import melvefen.maps.finance.ShiftMap;
import melvefen.maps.finance.SkimMap;
import melvefen.maps.finance.SkimTransactionEntryMap;
import melvefen.maps.finance.SkimTransactionMap;
import melvefen.maps.finance.TaxCodeMap;
import melvefen.maps.finance.debtors.AbstractDebtorMap;
import melvefen.maps.finance.debtors.CustomerDebtorMap;
import melvefen.maps.finance.debtors.DebtorConfigMap;
import melvefen.maps.finance.debtors.DebtorPaymentMap;
import melvefen.maps.finance.debtors.DebtorSaleMap;
import melvefen.maps.finance.debtors.DebtorSummaryMap;
import melvefen.maps.finance.debtors.RoomAccountMap;
import melvefen.maps.finance.debtors.SimpleDebtorMap;
import melvefen.maps.finance.priceadjustments.CouponPriceAdjustmentMap;
import melvefen.maps.finance.priceadjustments.CustomPriceAdjustmentMap;
import melvefen.maps.finance.priceadjustments.CustomerPriceAdjustmentMap;
import melvefen.maps.finance.priceadjustments.DollarPriceAdjustmentMap;
import melvefen.maps.finance.priceadjustments.FinalPaymentPriceInvAdjustmentMap;
import melvefen.maps.finance.priceadjustments.FinalPriceInvAdjustmentMap;
import melvefen.maps.finance.priceadjustments.FinalSalesPriceAdjustmentMap;
import melvefen.maps.finance.priceadjustments.FlatPriceAdjustmentMap;
import melvefen.maps.finance.priceadjustments.InventoryPriceAdjustmentMap;
import melvefen.maps.finance.priceadjustments.LoyaltyPriceAdjustmentMap;
import melvefen.maps.finance.priceadjustments.OnlinePriceAdjustmentMap;
import melvefen.maps.finance.priceadjustments.PercentagePriceAdjustmentMap;
import melvefen.maps.finance.priceadjustments.PriceAdjustmentTriggerLinkMap;
import melvefen.maps.finance.priceadjustments.PriceLevelPriceInvAdjustmentMap;
import melvefen.maps.finance.priceadjustments.PriceLevelSalesPriceAdjustmentMap;
import melvefen.maps.finance.priceadjustments.SalesItemPriceAdjustmentLinkMap;
import melvefen.maps.finance.priceadjustments.SalesPriceAdjustmentMap;
import melvefen.maps.finance.priceadjustments.SalesPriceAdjustmentUsageMap;
import melvefen.maps.finance.priceadjustments.SimplePriceAdjustmentMap;
import melvefen.maps.finance.priceadjustments.TradingDayAdjustmentMap;
import melvefen.maps.finance.priceadjustments.TriggeredPriceAdjustmentMap;
import melvefen.maps.finance.reconciliation.AbstractReconciliationEntryMap;
import melvefen.maps.finance.reconciliation.CashdrawerReconciliationMap;
import melvefen.maps.finance.reconciliation.ShiftReconciliationMap;
import melvefen.maps.finance.reconciliation.entries.ActualCashEntryMap;
import melvefen.maps.finance.reconciliation.entries.CashOutEntryMap;
import melvefen.maps.finance.reconciliation.entries.CreditEntryMap;
import melvefen.maps.finance.reconciliation.entries.FloatEntryMap;
import melvefen.maps.finance.reconciliation.entries.OverringEntryMap;
import melvefen.maps.finance.reconciliation.entries.PettyCashEntryMap;
import melvefen.maps.finance.reconciliation.entries.TipsEntryMap;
import melvefen.maps.finance.reconciliation.entries.WebEntryMap;
import melvefen.maps.finance.timesheet.FinanceTimesheetMap;
import melvefen.maps.finance.timesheet.TimesheetSummaryReportMap;
import melvefen.maps.finance.transactions.CashTransactionMap;
import melvefen.maps.finance.transactions.CreditTransactionMap;
import melvefen.maps.finance.transactions.DebitTransactionMap;
import melvefen.maps.finance.transactions.DebtorAdjustmentTransactionMap;
import melvefen.maps.finance.transactions.EftposTransactionMap;
import melvefen.maps.finance.transactions.ExportTransactionMap;
import melvefen.maps.finance.transactions.FinanceTransactionItemMap;
import melvefen.maps.finance.transactions.FinanceTransactionMap;
import melvefen.maps.finance.transactions.FinanceUnitMap;
import melvefen.maps.finance.transactions.GiftVoucherTransactionMap;
import melvefen.maps.finance.transactions.LoyaltyTransactionMap;
import melvefen.maps.finance.transactions.PreauthTransactionMap;
import melvefen.maps.finance.transactions.VoucherTransactionMap;
import melvefen.maps.finance.transactions.WebTransactionMap;
import melvefen.maps.gui.FavouritesEntryMap;
import melvefen.maps.gui.FontAttributesMap;
import melvefen.maps.gui.GuiConfigMap;
import melvefen.maps.gui.GuiConfigSetMap;
import melvefen.maps.hardware.CallerIDUnitMap;
import melvefen.maps.hardware.CameraMap;
import melvefen.maps.hardware.CashDrawerMap;
import melvefen.maps.hardware.DocketGroupingMap;
import melvefen.maps.hardware.DocketSortingMap;
import melvefen.maps.hardware.KTSDocketDataMap;
import melvefen.maps.hardware.KTSDocketDataSummaryMap;
import melvefen.maps.hardware.KTSDocketPrinterMap;
import melvefen.maps.hardware.KTSKeyMapMap;
import melvefen.maps.hardware.KTSMilestoneMap;
import melvefen.maps.hardware.KTSPropertyMap;
import melvefen.maps.hardware.OnlineTerminalMapMap;
import melvefen.maps.hardware.PayoffPrinterMap;
import melvefen.maps.hardware.PhysicalPrintDeviceMap;
import melvefen.maps.hardware.PhysicalPrinterMap;
import melvefen.maps.hardware.PoleDisplayMap;
import melvefen.maps.hardware.PrinterGroupMap;
import melvefen.maps.hardware.PrinterLocationMap;
import melvefen.maps.hardware.PrinterSummaryMap;
import melvefen.maps.hardware.ProximityReaderMap;
import melvefen.maps.hardware.QuickSaleNavConfigMap;
import melvefen.maps.hardware.QuickSaleNavInfoMap;
import melvefen.maps.hardware.ReceiptPrinterMap;
import melvefen.maps.hardware.ScalesMap;
import melvefen.maps.hardware.TerminalLocationMap;
import melvefen.maps.hardware.TerminalMap;
import melvefen.maps.hardware.TerminalModeMap;
import melvefen.maps.hardware.VirtualEftposMap;
import melvefen.maps.hardware.VirtualPrinterMap;
import melvefen.maps.integration.AbstractIntegrationExtIDMap;
import melvefen.maps.integration.BarStockConfigurationMap;
import melvefen.maps.integration.BarcodePrefixMap;
import melvefen.maps.integration.EftposSummaryMap;
import melvefen.maps.integration.GiftVoucherConfigurationGLAccountLinkMap;
import melvefen.maps.integration.GiftVoucherConfigurationMap;
import melvefen.maps.integration.IntegrationConfigurationMap;
import melvefen.maps.integration.InvoiceIntegrationConfigMap;
import melvefen.maps.integration.LiquorfileConfigurationMap;
import melvefen.maps.integration.LoyaltyIntegrationConfigMap;
import melvefen.maps.integration.MenuLogTerminalConfigurationMap;
import melvefen.maps.integration.OnlineIntegrationConfigMap;
import melvefen.maps.integration.OnlineIntegrationETAMap;
import melvefen.maps.integration.PersistentScandataMap;
import melvefen.maps.integration.RDConfigurationMap;
import melvefen.maps.integration.RMSConfigurationMap;
import melvefen.maps.integration.RespakConfigurationMap;
import melvefen.maps.integration.ScandataTradingDayExportMap;
import melvefen.maps.integration.StarfleetConfigurationMap;
import melvefen.maps.integration.TerminalIntegrationExtIDMap;
import melvefen.maps.integration.UserIntegrationExtIDMap;
import melvefen.maps.integration.accounting.AccountingIntegrationConfigMap;
import melvefen.maps.integration.accounting.ConfigRetryExportTasksMap;
import melvefen.maps.integration.accounting.InventoryGroupToLocationAccLinkMap;
import melvefen.maps.integration.accounting.settings.BaseAccountingConfigurationMap;
import melvefen.maps.integration.accounting.settings.GLAccountMap;
import melvefen.maps.integration.adyen.AdyenIntegrationConfigMap;
import melvefen.maps.integration.adyen.AdyenLoyaltyMap;
import melvefen.maps.integration.automatedsalesandvariance.SalesItemReportMap;
import melvefen.maps.integration.bartabs.BarTabsConfigurationMap;
import melvefen.maps.integration.cloudback.CloudBackConfigMap;
import melvefen.maps.integration.cloudback.CloudBackPropertyMap;
import melvefen.maps.integration.coupon.CouponConfigMap;
import melvefen.maps.integration.diamondback.DiamondReportConfigMap;
import melvefen.maps.integration.drivertracking.DriverTrackingConfigMap;
import melvefen.maps.integration.exportsales.ExportSalesIntegrationMap;
import melvefen.maps.integration.exportsales.SalesExportItemMap;
import melvefen.maps.integration.finance.AccountingFinanceReportMap;
import melvefen.maps.integration.finance.AccountingSalesReportMap;
import melvefen.maps.integration.labour.LabourIntegrationMap;
import melvefen.maps.integration.labour.LabourSummaryReportMap;
import melvefen.maps.integration.opay.OpaySettingsConfigMap;
import melvefen.maps.integration.opay.OpayTippingConfigMap;
import melvefen.maps.integration.quickbooks.QuickbooksConfigurationMap;
import melvefen.maps.integration.webpayment.WebPaymentCustomerMap;
import melvefen.maps.integration.webpayment.WebPaymentIntegrationMap;
import melvefen.maps.integration.webpayment.WebPaymentLocationMap;
import melvefen.maps.integration.webservice.WebserviceIntegrationConfigMap;
import melvefen.maps.integration.xero.XeroConfigurationMap;
import melvefen.maps.inventory.ConfigDisplayProfileMap;
import melvefen.maps.inventory.InventoryAddGroupMap;
import melvefen.maps.inventory.InventoryAddMap;
import melvefen.maps.inventory.InventoryAdjustmentComboMap;
import melvefen.maps.inventory.InventoryBarcodeMap;
import melvefen.maps.inventory.InventoryCategoryMap;
import melvefen.maps.inventory.InventoryDefaultAddMap;
import melvefen.maps.inventory.InventoryDefaultModMap;
import melvefen.maps.inventory.InventoryDefaultOptionMap;
import melvefen.maps.inventory.InventoryGroupMap;
import melvefen.maps.inventory.InventoryGroupTriggerLinkMap;
import melvefen.maps.inventory.InventoryIngredientsMap;
import melvefen.maps.inventory.InventoryItemMap;
import melvefen.maps.inventory.InventoryItemPortionMap;
import melvefen.maps.inventory.InventoryItemSizeMap;
import melvefen.maps.inventory.InventoryItemUnitBarcodeLinkMap;
import melvefen.maps.inventory.InventoryItemUnitMap;
import melvefen.maps.inventory.InventoryItemUnitTaxMap;
import melvefen.maps.inventory.InventoryOptionGroupLinkMap;
import melvefen.maps.inventory.InventoryOptionGroupMap;
import melvefen.maps.inventory.InventoryOptionGroupTriggerLinkMap;
import melvefen.maps.inventory.InventoryOptionMap;
import melvefen.maps.inventory.InventoryProfileMap;
import melvefen.maps.inventory.InventoryRemoveMap;
import melvefen.maps.inventory.InventorySpecialMap;
import melvefen.maps.inventory.ItemSummaryMap;
import melvefen.maps.inventory.ModificationSizeMap;
import melvefen.maps.inventory.PriceLevelMap;
import melvefen.maps.inventory.TriggerPriceLevelLinkMap;
import melvefen.maps.inventory.UnitPriceLevelMap;
import melvefen.maps.inventory.combos.InventoryBuyXGetYFreeComboMap;
import melvefen.maps.inventory.combos.InventoryComboGroupItemUnitLinkMap;
import melvefen.maps.inventory.combos.InventoryComboGroupMap;
import melvefen.maps.inventory.combos.InventoryComboGroupSectionLinkMap;
import melvefen.maps.inventory.combos.InventoryComboMap;
import melvefen.maps.inventory.combos.InventoryComboTriggerLinkMap;
import melvefen.maps.inventory.combos.InventoryFlatPriceComboMap;
import melvefen.maps.inventory.combos.InventoryFreeItemComboMap;
import melvefen.maps.inventory.combos.InventorySimpleComboMap;
import melvefen.maps.inventory.coupon.ComboCouponMap;
import melvefen.maps.inventory.coupon.InventoryCouponMap;
import melvefen.maps.inventory.coupon.InventoryCouponTriggerMap;
import melvefen.maps.inventory.coupon.PriceAdjustmentCouponMap;
import melvefen.maps.inventory.triggers.AbstractTriggerMap;
import melvefen.maps.inventory.triggers.AccountTypeTriggerMap;
import melvefen.maps.inventory.triggers.CompositeTriggerMap;
import melvefen.maps.inventory.triggers.CustomerCategoryTriggerMap;
import melvefen.maps.inventory.triggers.DateTriggerMap;
import melvefen.maps.inventory.triggers.DefaultTriggerMap;
import melvefen.maps.inventory.triggers.DeliveryZoneTriggerMap;
import melvefen.maps.inventory.triggers.InventoryTriggerGroupLinkMap;
import melvefen.maps.inventory.triggers.InventoryTriggerItemUnitLinkMap;
import melvefen.maps.inventory.triggers.ItemsOrderedTypeTriggerMap;
import melvefen.maps.inventory.triggers.LimitedPurchaseTriggerMap;
import melvefen.maps.inventory.triggers.PropertyTriggerMap;
import melvefen.maps.inventory.triggers.RandomTriggerMap;
import melvefen.maps.inventory.triggers.SalesLocationTriggerMap;
import melvefen.maps.inventory.triggers.ShiftTriggerMap;
import melvefen.maps.inventory.triggers.TableGroupTriggerMap;
import melvefen.maps.inventory.triggers.TableNameTriggerMap;
import melvefen.maps.inventory.triggers.TerminalLocationTriggerMap;
import melvefen.maps.inventory.triggers.TimeTriggerMap;
import melvefen.maps.inventory.triggers.TradingDayTriggerMap;
import melvefen.maps.inventory.triggers.UserTriggerMap;
import melvefen.maps.kiosk.KioskMap;
import melvefen.maps.kiosk.KioskPathMap;
import melvefen.maps.kiosk.KioskPropertyMap;
import melvefen.maps.kiosk.menu.KioskMenuComboMap;
import melvefen.maps.kiosk.menu.KioskMenuMap;
import melvefen.maps.kiosk.menu.KioskMenuUnitPriceLevelMap;
import melvefen.maps.kiosk.pages.AbstractOrderingKioskPageMap;
import melvefen.maps.kiosk.pages.GridOrderingKioskPageMap;
import melvefen.maps.kiosk.pages.ImageAndTextKioskPageMap;
import melvefen.maps.kiosk.pages.KioskPageMap;
import melvefen.maps.kiosk.pages.TabbedOrderingKioskPageMap;
import melvefen.maps.kiosk.pages.item.KioskPageClickableMap;
import melvefen.maps.kiosk.pages.item.KioskPageComboMap;
import melvefen.maps.kiosk.pages.item.KioskPageItemMap;
import melvefen.maps.kiosk.pages.item.KioskPageUnitPriceMap;
import melvefen.maps.message.CommandMap;
import melvefen.maps.message.MailServerMap;
import melvefen.maps.message.MessageDestinationMap;
import melvefen.maps.message.ScheduledMessageMap;
import melvefen.maps.message.SmsLogMap;
import melvefen.maps.message.SmsProviderMap;
import melvefen.maps.misc.BusinessInfoMap;
import melvefen.maps.misc.ConfigInternationalizationMap;
import melvefen.maps.misc.ConfigReasonMap;
import melvefen.maps.misc.ConfigReportFileMap;
import melvefen.maps.misc.ConfigShiftMap;
import melvefen.maps.misc.ConfigTermsOfServiceMap;
import melvefen.maps.misc.ConfigTermsOfServiceUserLinkMap;
import melvefen.maps.misc.CourseMap;
import melvefen.maps.misc.CustomParameterMap;
import melvefen.maps.misc.CustomerCardMap;
import melvefen.maps.misc.DayPartMap;
import melvefen.maps.misc.EventLogRecordMap;
import melvefen.maps.misc.HOConfigMap;
import melvefen.maps.misc.LicenseMap;
import melvefen.maps.misc.SalesAccountCourseMap;
import melvefen.maps.misc.StoreGroupMap;
import melvefen.maps.misc.StoreSyncMap;
import melvefen.maps.misc.SynchronisationStatusMap;
import melvefen.maps.misc.SystemCurrentInfoMap;
import melvefen.maps.misc.SystemPasswordMap;
import melvefen.maps.misc.SystemPropertyMap;
import melvefen.maps.misc.SystemVersionHistoryMap;
import melvefen.maps.misc.TradingDayMap;
import melvefen.maps.misc.WebResourceLogExtMap;
import melvefen.maps.misc.WebResourceLogMap;
import melvefen.maps.misc.action.ActionTriggerLinkMap;
import melvefen.maps.misc.action.ConfigAccountActionMap;
import melvefen.maps.misc.action.ConfigActionMap;
import melvefen.maps.misc.action.ConfigButtonActionMap;
import melvefen.maps.misc.action.ConfigTimerActionMap;
import melvefen.maps.misc.colors.ConfigColorMap;
import melvefen.maps.misc.colors.ConfigColorSetEntryMap;
import melvefen.maps.misc.colors.ConfigColorSetMap;
import melvefen.maps.misc.customerdisplay.AbstractCustomerDisplayMap;
import melvefen.maps.misc.customerdisplay.CustomerDisplayMessageMap;
import melvefen.maps.misc.customerdisplay.OrderCustomerDisplayMap;
import melvefen.maps.misc.customerdisplay.QAndACustomerDisplayMap;
import melvefen.maps.misc.resource.ConfigResourceMap;
import melvefen.maps.misc.resource.ConfigResourceSetMap;
import melvefen.maps.misc.resource.ConfigSmallImageMap;
import melvefen.maps.misc.resource.DocketImageMap;
import melvefen.maps.misc.resource.DocketImageTriggerMap;
import melvefen.maps.reports.AccountTotalsReportMap;
import melvefen.maps.reports.AdjustmentsReportMap;
import melvefen.maps.reports.CategorySalesReportMap;
import melvefen.maps.reports.ComboSoldReportMap;
import melvefen.maps.reports.CoversReportMap;
import melvefen.maps.reports.CustomerSalesSummaryMap;
import melvefen.maps.reports.DebtorGroupTakingsMap;
import melvefen.maps.reports.DebtorTransactionSummaryReportMap;
import melvefen.maps.reports.DriverManifestReportMap;
import melvefen.maps.reports.GLCodeLinkReportMap;
import melvefen.maps.reports.InventoryComboSoldReportMap;
import melvefen.maps.reports.InvoiceReportMap;
import melvefen.maps.reports.ItemIngredientsMap;
import melvefen.maps.reports.ItemSoldReportMap;
import melvefen.maps.reports.ItemStockIngredientsReportMap;
import melvefen.maps.reports.ItemUnsoldReportMap;
import melvefen.maps.reports.KTSReportMap;
import melvefen.maps.reports.OptionSoldReportMap;
import melvefen.maps.reports.PlusesSoldReportMap;
import melvefen.maps.reports.RefundsReportMap;
import melvefen.maps.reports.SalesByCategoryReportMap;
import melvefen.maps.reports.SalesByTimeReportMap;
import melvefen.maps.reports.SalesHistoryReportMap;
import melvefen.maps.reports.SalesYearOnYearReportMap;
import melvefen.maps.reports.StaffCostReportMap;
import melvefen.maps.reports.StoreGroupMonthlySalesMap;
import melvefen.maps.reports.TaxCodeReportItemMap;
import melvefen.maps.reports.TipsReportMap;
import melvefen.maps.reports.TotalsReportMap;
import melvefen.maps.reports.categorytotal.CategoryTotalReportMap;
import melvefen.maps.reports.cogs.COGSReportMap;
import melvefen.maps.reports.config.cogs.DailyCogsReportMap;
import melvefen.maps.reports.config.custom.CustomReportColumnMap;
import melvefen.maps.reports.config.custom.CustomReportFilterMap;
import melvefen.maps.reports.config.custom.CustomReportMap;
import melvefen.maps.reports.config.custom.CustomReportQueryPartMap;
import melvefen.maps.reports.config.custom.CustomReportSeriesMap;
import melvefen.maps.reports.config.custom.DerivedReportColumnMap;
import melvefen.maps.reports.config.custom.DirectReportColumnMap;
import melvefen.maps.reports.coupon.CouponReportMap;
import melvefen.maps.reports.coupon.CouponUsageReportMap;
import melvefen.maps.reports.dailysales.DailySalesReportMap;
import melvefen.maps.reports.dailysummary.DailyDebtorSummaryReportMap;
import melvefen.maps.reports.dailysummary.DailyKTSReportMap;
import melvefen.maps.reports.dailysummary.DailyPatronsReportMap;
import melvefen.maps.reports.dailysummary.DailyProductivitySummaryReportMap;
import melvefen.maps.reports.dailysummary.DailyReconciliationSummaryReportMap;
import melvefen.maps.reports.dailysummary.DailySalesSummaryReportMap;
import melvefen.maps.reports.dailysummary.DailyVoucherSummaryReportMap;
import melvefen.maps.reports.debtor.DebtorOutstandingItemsReportMap;
import melvefen.maps.reports.debtor.DebtorSalesItemReportMap;
import melvefen.maps.reports.feedback.FeedbackReportMap;
import melvefen.maps.reports.finance.DenominationReportMap;
import melvefen.maps.reports.finance.FinanceUnitTotalsReportMap;
import melvefen.maps.reports.general.BooleanReportMap;
import melvefen.maps.reports.general.DateReportMap;
import melvefen.maps.reports.general.NumberReportMap;
import melvefen.maps.reports.general.PriceReportMap;
import melvefen.maps.reports.general.QuantitySoldReportMap;
import melvefen.maps.reports.general.StringReportMap;
import melvefen.maps.reports.hourlysales.HourlySalesReportMap;
import melvefen.maps.reports.persistent.PeriodStockAreaReportItemMap;
import melvefen.maps.reports.productivity.ProductivityReportMap;
import melvefen.maps.reports.sales.AdjustmentsTotalReportMap;
import melvefen.maps.reports.sales.bydaypart.SalesByDayPartReportMap;
import melvefen.maps.reports.sales.staff.StaffCategorySoldReportMap;
import melvefen.maps.reports.sales.staff.StaffComboSoldReportMap;
import melvefen.maps.reports.sales.staff.StaffDeletedItemsReportMap;
import melvefen.maps.reports.sales.staff.StaffGroupSoldReportMap;
import melvefen.maps.reports.sales.staff.StaffItemSummaryReportMap;
import melvefen.maps.reports.stock.StockAreaReportMap;
import melvefen.maps.reports.stock.StockItemPriceReportMap;
import melvefen.maps.reports.takings.CashdrawerTakingsReportMap;
import melvefen.maps.reports.takings.DailyTakingsReportMap;
import melvefen.maps.reports.weekdaysales.WeekdaySalesByHourReportMap;
import melvefen.maps.sales.AbstractSalesRemoveMap;
import melvefen.maps.sales.AbstractTakeawayAccountMap;
import melvefen.maps.sales.AccountMap;
import melvefen.maps.sales.BarTabAccountMap;
import melvefen.maps.sales.CustomerCategoryMap;
import melvefen.maps.sales.CustomerMap;
import melvefen.maps.sales.CustomerPointsMap;
import melvefen.maps.sales.CustomerStatsMap;
import melvefen.maps.sales.DeliveryMap;
import melvefen.maps.sales.OnlineAccountMap;
import melvefen.maps.sales.PhoneAccountMap;
import melvefen.maps.sales.SalesAddMap;
import melvefen.maps.sales.SalesAdjustmentComboMap;
import melvefen.maps.sales.SalesBuyXGetYFreeComboMap;
import melvefen.maps.sales.SalesComboMap;
import melvefen.maps.sales.SalesComponentMap;
import melvefen.maps.sales.SalesComponentTaxMap;
import melvefen.maps.sales.SalesFlatPriceComboMap;
import melvefen.maps.sales.SalesFreeItemComboMap;
import melvefen.maps.sales.SalesItemMap;
import melvefen.maps.sales.SalesItemQuantityMap;
import melvefen.maps.sales.SalesLineItemMap;
import melvefen.maps.sales.SalesModMap;
import melvefen.maps.sales.SalesOptionMap;
import melvefen.maps.sales.SalesRemoveMap;
import melvefen.maps.sales.SalesRemoveStockedMap;
import melvefen.maps.sales.SalesSimpleComboMap;
import melvefen.maps.sales.TableAccountMap;
import melvefen.maps.sales.TakeawayTicketDataMap;
import melvefen.maps.sales.coupon.ExternalCouponUsageMap;
import melvefen.maps.sales.coupon.SalesComboCouponUsageMap;
import melvefen.maps.sales.coupon.SalesCouponMap;
import melvefen.maps.sales.coupon.SalesCouponUsageMap;
import melvefen.maps.sales.coupon.SalesPriceAdjustmentCouponUsageMap;
import melvefen.maps.sales.customer.CustomerInterestLinkMap;
import melvefen.maps.sales.customer.CustomerSeatLinkMap;
import melvefen.maps.sales.loyalty.EarningLoyaltyPointTransactionMap;
import melvefen.maps.sales.loyalty.LoyaltyPointTransactionMap;
import melvefen.maps.sales.loyalty.RedeemingLoyaltyPointTransactionMap;
import melvefen.maps.sales.reservation.ReservationAccountMap;
import melvefen.maps.sales.reservation.ReservationDepositMap;
import melvefen.maps.sales.reservation.ReservationMap;
import melvefen.maps.sales.unknown.SalesUnknownMap;
import melvefen.maps.schedule.ScheduleMap;
import melvefen.maps.stock.DecrementStockAreaInventoryItemMap;
import melvefen.maps.stock.DecrementStockAreaMap;
import melvefen.maps.stock.StockAreaGlLinkMap;
import melvefen.maps.stock.StockAreaMap;
import melvefen.maps.stock.StockBarcodeMap;
import melvefen.maps.stock.StockControlPropertyMap;
import melvefen.maps.stock.StockCountMap;
import melvefen.maps.stock.StockGroupMap;
import melvefen.maps.stock.StockInventoryUsageLinkMap;
import melvefen.maps.stock.StockInvoiceEntryMap;
import melvefen.maps.stock.StockInvoiceMap;
import melvefen.maps.stock.StockItemIngredientLinkMap;
import melvefen.maps.stock.StockItemMap;
import melvefen.maps.stock.StockItemParLevelMap;
import melvefen.maps.stock.StockItemSupplierMap;
import melvefen.maps.stock.StockOnHandMap;
import melvefen.maps.stock.StockParLevelMap;
import melvefen.maps.stock.StockSupplierMap;
import melvefen.maps.stock.StockTakeEntryMap;
import melvefen.maps.stock.StockTakeMap;
import melvefen.maps.stock.StockUsageAddLinkMap;
import melvefen.maps.stock.StockUsageMap;
import melvefen.maps.stock.StockUsageModLinkMap;
import melvefen.maps.stock.StockUsageOptionMap;
import melvefen.maps.stock.liquorfile.PriceBookAPNMap;
import melvefen.maps.stock.liquorfile.PriceBookCategoryMap;
import melvefen.maps.stock.liquorfile.PriceBookDepartmentMap;
import melvefen.maps.stock.liquorfile.PriceBookGroupMap;
import melvefen.maps.stock.liquorfile.PriceBookProductMap;
import melvefen.maps.stock.liquorfile.PriceBookSupplierItemsMap;
import melvefen.maps.stock.liquorfile.PriceBookSupplierMap;
import melvefen.maps.stock.requisition.StockRequisitionEventMap;
import melvefen.maps.stock.requisition.StockRequisitionMap;
import melvefen.maps.stock.requisition.StockRequisitionOrderMap;
import melvefen.maps.stock.usage.AbstractWriteableStockUsageMap;
import melvefen.maps.stock.usage.PreProdProduceStockUsageMap;
import melvefen.maps.tables.LogicalTableMap;
import melvefen.maps.tables.LogicalTableStateMap;
import melvefen.maps.tables.PhysicalTableMap;
import melvefen.maps.tables.TableGroupMap;
import melvefen.maps.tables.TableGroupTriggerLinkMap;
import melvefen.maps.upsell.UpsellItemMap;
import melvefen.maps.upsell.UpsellSuggestionMap;
import melvefen.maps.upsell.UpsellTriggerLinkMap;
import melvefen.maps.users.PermissionGroupLinkMap;
import melvefen.maps.users.PermissionGroupMap;
import melvefen.maps.users.PermissionMap;
import melvefen.maps.users.UserFingerprintMap;
import melvefen.maps.users.UserMap;
import melvefen.maps.workflow.WorkflowMap;
import melvefen.maps.workflow.WorkflowTriggerLinkMap;
import melvefen.maps.workflow.actions.WorkflowActionMap;
import melvefen.maps.workflow.actions.WorkflowActionPrinterGroupMap;
import melvefen.maps.workflow.actions.WorkflowActionSalesItemQuantityMap;
import melvefen.maps.workflow.actions.WorkflowActionSetMap;
import melvefen.maps.workflow.actions.WorkflowEmailActionMap;
import melvefen.maps.workflow.actions.WorkflowKTSStateActionMap;
import melvefen.maps.workflow.actions.WorkflowPrintActionMap;
import melvefen.maps.workflow.actions.WorkflowSMSActionMap;
import melvefen.maps.workflow.actions.WorkflowSalesItemQuantityMap;
import melvefen.maps.workflow.actions.condition.WorkflowConditionMap;
import melvefen.maps.workflow.actions.condition.WorkflowContainsConditionMap;
import melvefen.maps.workflow.actions.condition.WorkflowKTSConditionMap;
import melvefen.maps.workflow.actions.condition.WorkflowPrintedConditionMap;
import melvefen.maps.workflow.actions.condition.WorkflowScannedConditionMap;
import melvefen.maps.workflow.actions.condition.WorkflowTableGroupConditionMap;
import melvefen.maps.workflow.actions.condition.WorkflowTimeConditionMap;
import melvefen.maps.workflow.actions.condition.WorkflowTimeDueConditionMap;
import melvefen.maps.workflow.event.WorkflowEventMap;
import melvefen.maps.workflow.event.WorkflowKTSEventMap;
import melvefen.maps.workflow.event.WorkflowPrintEventMap;
import melvefen.maps.workflow.event.WorkflowScannedEventMap;

/**
 * Static holder for the mapping registry. It has no fields, so nothing is cached between calls to
 * getMappings and each call redoes all construction. A caller that needs the list more than once
 * should keep the returned collection rather than call again.
 */
public class AllMappings {

    /**
     * Returns the registry as a Collection backed by a new LinkedList. The caller sees entries in
     * the exact order of the add calls below, so moving a line changes that order. Within each
     * shared-map group, the shared instance comes before the maps built from it. Nothing is
     * filtered or deduplicated: SimplePriceAdjustmentMap is added twice, once plain and once with
     * PriceAdjustmentType.DELIVERY_SURCHARGE, and both entries are returned. If any map
     * constructor throws, the exception leaves this method and no partial list reaches the caller.
     */
    public static Collection<ClassMap> getMappings() {
        // The dialect check runs before the first map constructor, so a dialect is already set for
        // any constructor that consults SQL. A dialect the caller set earlier is kept.
        // SQL.defaultDialect is installed only when none has been set, so repeat calls do not
        // override an existing choice. This is a side effect of getMappings beyond building the
        // list.
        if (!SQL.hasDialect()) {
            SQL.setDialect(SQL.defaultDialect);
        }
        // The LinkedList is only an ordered accumulator: appends are constant time and iteration
        // follows insertion order. The list is a local that is returned directly, so the caller
        // owns it and may change it without affecting later calls, which each build their own.
        List<ClassMap> mappings = new LinkedList<>();
        // SimpleClassMap from the columnpropertymap package is the first entry, ahead of every
        // application map. It takes no arguments and is not handed to any other map here.
        mappings.add(new SimpleClassMap());

        // Terminal, messaging, system property, printer, colour, measure and other configuration
        // maps follow. Each is built with no arguments and none receives another map, so this
        // block has no wiring between entries; only its position in the result depends on where a
        // line sits.
        mappings.add(new TerminalMap());
        mappings.add(new QuickSaleNavConfigMap());
        mappings.add(new TerminalModeMap());
        mappings.add(new TerminalLocationMap());
        mappings.add(new QuickSaleNavInfoMap());
        mappings.add(new SmsProviderMap());
        mappings.add(new MailServerMap());
        mappings.add(new SmsLogMap());
        mappings.add(new CommandMap());
        mappings.add(new ScheduledMessageMap());
        mappings.add(new MessageDestinationMap());
        mappings.add(new SystemPropertyMap());
        mappings.add(new HOConfigMap());
        mappings.add(new StockControlPropertyMap());
        mappings.add(new ConfigShiftMap());
        mappings.add(new PrinterGroupMap());
        mappings.add(new MenuLogTerminalConfigurationMap());
        mappings.add(new ConfigReasonMap());
        mappings.add(new ScheduleMap());
        mappings.add(new ConfigColorSetMap());
        mappings.add(new ConfigColorSetEntryMap());
        mappings.add(new ConfigColorMap());
        mappings.add(new PrinterLocationMap());
        mappings.add(new ReceiptPrinterMap());
        mappings.add(new PayoffPrinterMap());
        mappings.add(new PrinterSummaryMap());
        mappings.add(new CustomerGroupMap());
        mappings.add(new CustomerInterestMap());
        mappings.add(new ConfigInternationalizationMap());
        mappings.add(new MeasureContainerMap());
        mappings.add(new MeasureUnitMap());
        mappings.add(new MeasureUnitContainerMap());        
        mappings.add(new BarTabsConfigurationMap());
        mappings.add(new ExperimentalFeatureMap());
        mappings.add(new CustomPermissionMap());
        mappings.add(new ConfigStyleSheetMap());
        mappings.add(new ConfigBackupMap());
        mappings.add(new WebResourceLogConfigMap());
        mappings.add(new CustomParameterMap());
        mappings.add(new SalesLocationMap());
        mappings.add(new OnlineTerminalMapMap());
        mappings.add(new ConfigTermsOfServiceMap());
        mappings.add(new ConfigTermsOfServiceUserLinkMap());
        mappings.add(new StoreSyncMap());
        mappings.add(new ApplicationConfigMap());
        mappings.add(new FavouritesEntryMap());

        //Inventory
        mappings.add(new InventoryCategoryMap());

        // Inventory group, group trigger link and profile maps are built with no arguments. They
        // sit right after InventoryCategoryMap at the start of the inventory section.
        mappings.add(new InventoryGroupMap());
        mappings.add(new InventoryGroupTriggerLinkMap());
        mappings.add(new InventoryProfileMap());

        // Item, size, unit, unit tax and portion maps follow in that order. None takes a
        // constructor argument, so their relation to each other is not expressed here.
        mappings.add(new InventoryItemMap());
        mappings.add(new InventoryItemSizeMap());
        mappings.add(new InventoryItemUnitMap());
        mappings.add(new InventoryItemUnitTaxMap());
        mappings.add(new InventoryItemPortionMap());

        // Add, remove and modification size maps, then option group and option maps, are all built
        // standalone. This keeps the modifier-related entries together in the result ahead of the
        // specials and price levels.
        mappings.add(new InventoryAddMap());
        mappings.add(new InventoryRemoveMap());
        mappings.add(new ModificationSizeMap());

        mappings.add(new InventoryOptionGroupMap());
        mappings.add(new InventoryOptionMap());

        mappings.add(new InventorySpecialMap());

        // PriceLevelMap and UnitPriceLevelMap are independent instances. The later
        // TriggerPriceLevelLinkMap and KioskMenuUnitPriceLevelMap are built without references to
        // them.
        mappings.add(new PriceLevelMap());
        mappings.add(new UnitPriceLevelMap());

        // Combo group and option group link maps, including the two trigger link maps, take no
        // arguments. Unlike the InventoryComboMap family further down, they are not attached to a
        // shared combo map.
        mappings.add(new InventoryComboGroupMap());
        mappings.add(new InventoryComboGroupItemUnitLinkMap());
        mappings.add(new InventoryOptionGroupLinkMap());
        mappings.add(new InventoryOptionGroupTriggerLinkMap());
        mappings.add(new InventoryComboGroupSectionLinkMap());

        mappings.add(new InventoryComboTriggerLinkMap());
        mappings.add(new ConfigDisplayProfileMap());

        // InventoryIngredientsMap stands alone. The ItemIngredientsMap in the reports section is a
        // separate object built without a reference to it.
        mappings.add(new InventoryIngredientsMap());

        // InventoryDefaultModMap is kept in a local so that InventoryDefaultOptionMap and
        // InventoryDefaultAddMap receive this very instance. It is added before them, like every
        // shared map in this method. Passing a freshly created InventoryDefaultModMap to either
        // dependent instead would leave that dependent referring to an object that is not in the
        // returned list.
        InventoryDefaultModMap defModMap = new InventoryDefaultModMap();
        mappings.add(defModMap);
        mappings.add(new InventoryDefaultOptionMap(defModMap));
        mappings.add(new InventoryDefaultAddMap(defModMap));

        // One InventoryComboMap is shared by five combo maps: free item, flat price, adjustment,
        // buy X get Y free and simple. All five receive the same reference, and the shared map
        // precedes them in the list.
        InventoryComboMap invComboMap = new InventoryComboMap();
        mappings.add(invComboMap);
        mappings.add(new InventoryFreeItemComboMap(invComboMap));
        mappings.add(new InventoryFlatPriceComboMap(invComboMap));
        mappings.add(new InventoryAdjustmentComboMap(invComboMap));
        mappings.add(new InventoryBuyXGetYFreeComboMap(invComboMap));
        mappings.add(new InventorySimpleComboMap(invComboMap));
        // InventoryAddGroupMap follows the combo family but takes no argument, so it is not tied
        // to invComboMap.
        mappings.add(new InventoryAddGroupMap());

        // Barcode and item-unit barcode link maps are standalone. The StockBarcodeMap and the
        // barcode prefix map further down are built separately.
        mappings.add(new InventoryBarcodeMap());
        mappings.add(new InventoryItemUnitBarcodeLinkMap());
        
        // The writeable stock usage map is built with new, so it is concrete despite its name. The
        // single instance is added before the two PreProd maps, which both receive it. These
        // entries come before the stock section even though they use stock usage types.
        AbstractWriteableStockUsageMap stockUsageParentMap = new AbstractWriteableStockUsageMap();
        mappings.add(stockUsageParentMap);
        mappings.add(new PreProdProduceStockUsageMap(stockUsageParentMap));
        mappings.add(new PreProdConsumeStockUsageMap(stockUsageParentMap));

        //Stock
        mappings.add(new StockCountMap());
        // Stock group, item, area, on-hand, invoice, supplier, usage and stock take maps are all
        // built with no arguments. They follow StockCountMap at the start of the stock section.
        mappings.add(new StockGroupMap());
        mappings.add(new StockItemMap());
        mappings.add(new StockItemIngredientLinkMap());
        mappings.add(new StockAreaMap());
        mappings.add(new StockOnHandMap());
        mappings.add(new StockInvoiceMap());
        mappings.add(new StockInvoiceEntryMap());
        mappings.add(new StockSupplierMap());
        mappings.add(new StockInventoryUsageLinkMap());
        mappings.add(new StockUsageMap());
        mappings.add(new StockTakeMap());
        mappings.add(new StockTakeEntryMap());
        mappings.add(new StockItemSupplierMap());
        mappings.add(new StockBarcodeMap());
        mappings.add(new StockAreaGlLinkMap());
        // StockUsageModLinkMap is itself a stock entry and is also the shared reference for
        // StockUsageOptionMap and StockUsageAddLinkMap. It is kept in a local for that reason and
        // added ahead of both.
        StockUsageModLinkMap stockUsageModLinkMap = new StockUsageModLinkMap();
        mappings.add(stockUsageModLinkMap);
        mappings.add(new StockUsageOptionMap(stockUsageModLinkMap));
        mappings.add(new StockUsageAddLinkMap(stockUsageModLinkMap));

        // Decrement area, par level and requisition maps close the stock section. Each is built
        // standalone, with the requisition order map placed before the requisition and event maps.
        mappings.add(new DecrementStockAreaMap());
        mappings.add(new DecrementStockAreaInventoryItemMap());
        mappings.add(new StockParLevelMap());
        mappings.add(new StockItemParLevelMap());
        mappings.add(new StockRequisitionOrderMap());
        mappings.add(new StockRequisitionMap());
        mappings.add(new StockRequisitionEventMap());

        //Sales
        AccountMap accountMap = new AccountMap();
        // A single AccountMap anchors every account type in this section.
        // AbstractTakeawayAccountMap, TableAccountMap, BarTabAccountMap, OnlineAccountMap,
        // PhoneAccountMap and three nested takeaway maps each receive this same instance.
        mappings.add(accountMap);
        // AbstractTakeawayAccountMap is created with new, so it is a concrete class here. It
        // receives accountMap rather than being shared itself.
        mappings.add(new AbstractTakeawayAccountMap(accountMap));
        // The course map and the table maps (logical, group trigger link, group, physical and
        // state) take no arguments. They are placed between the takeaway map and TableAccountMap
        // without being wired to accountMap.
        mappings.add(new SalesAccountCourseMap());
        mappings.add(new LogicalTableMap());
        mappings.add(new TableGroupTriggerLinkMap());
        mappings.add(new TableGroupMap());
        mappings.add(new PhysicalTableMap());
        mappings.add(new LogicalTableStateMap());
        mappings.add(new TableAccountMap(accountMap));
        // DriveThruAccountMap, RefundAccountMap and TakeAwayAccountMap are created through the
        // outer class name with no enclosing instance, which Java allows only for static nested
        // classes. Like their siblings, they receive accountMap, not the
        // AbstractTakeawayAccountMap instance added earlier.
        mappings.add(new AbstractTakeawayAccountMap.DriveThruAccountMap(accountMap));
        mappings.add(new AbstractTakeawayAccountMap.RefundAccountMap(accountMap));
        mappings.add(new BarTabAccountMap(accountMap));
        mappings.add(new AbstractTakeawayAccountMap.TakeAwayAccountMap(accountMap));
        mappings.add(new OnlineAccountMap(accountMap));
        mappings.add(new PhoneAccountMap(accountMap));

        // Mod and add sale maps are standalone. The remove maps that follow are the ones that
        // share a common map.
        mappings.add(new SalesModMap());
        mappings.add(new SalesAddMap());
        
        // One AbstractSalesRemoveMap is built, added, and passed to SalesRemoveMap and
        // SalesRemoveStockedMap. The shared map precedes its two dependents.
        AbstractSalesRemoveMap abstractSalesRemoveMap = new AbstractSalesRemoveMap();
        mappings.add(abstractSalesRemoveMap);        
        mappings.add(new SalesRemoveMap(abstractSalesRemoveMap));
        mappings.add(new SalesRemoveStockedMap(abstractSalesRemoveMap));
        // Option and takeaway ticket data maps take no arguments and close the sale-modifier
        // block.
        mappings.add(new SalesOptionMap());
        mappings.add(new TakeawayTicketDataMap());

        // Customer, points, interest link, seat link and stats maps are independent instances.
        // CustomerInterestMap from the configuration block is a separate object not passed in
        // here.
        mappings.add(new CustomerMap());
        mappings.add(new CustomerPointsMap());
        mappings.add(new CustomerInterestLinkMap());
        mappings.add(new CustomerSeatLinkMap());
        mappings.add(new CustomerStatsMap());

        // Component and component tax maps are built standalone, ahead of the line-item hierarchy.
        mappings.add(new SalesComponentMap());
        mappings.add(new SalesComponentTaxMap());

        // SalesLineItemMap is the root of a two-level chain. SalesComboMap and SalesItemMap
        // receive it directly, and the five sales combo maps receive SalesComboMap. Keeping one
        // instance in a local is what lets both branches share it.
        SalesLineItemMap lineItemMap = new SalesLineItemMap();
        mappings.add(lineItemMap);

        // SalesComboMap is both a dependent of lineItemMap and the shared map for free item, flat
        // price, adjustment, buy X get Y free and simple combos. It is added before those five.
        SalesComboMap salesComboMap = new SalesComboMap(lineItemMap);
        mappings.add(salesComboMap);
        mappings.add(new SalesFreeItemComboMap(salesComboMap));
        mappings.add(new SalesFlatPriceComboMap(salesComboMap));
        mappings.add(new SalesAdjustmentComboMap(salesComboMap));
        mappings.add(new SalesBuyXGetYFreeComboMap(salesComboMap));
        mappings.add(new SalesSimpleComboMap(salesComboMap));

        // SalesItemMap is handed lineItemMap, not salesComboMap, so it sits beside the combo chain
        // rather than under it. SalesItemQuantityMap takes no argument.
        mappings.add(new SalesItemMap(lineItemMap));
        mappings.add(new SalesItemQuantityMap());

        // Delivery, customer category and unknown sale maps are built with no arguments.
        mappings.add(new DeliveryMap());

        mappings.add(new CustomerCategoryMap());
        mappings.add(new SalesUnknownMap());

        // One SalesPriceAdjustmentMap is shared by the dollar, percentage, flat price, price level
        // and final adjustment maps. All five receive the same reference, and it is listed before
        // them.
        SalesPriceAdjustmentMap salesPriceAdjustment = new SalesPriceAdjustmentMap();
        mappings.add(salesPriceAdjustment);
        mappings.add(new DollarPriceAdjustmentMap(salesPriceAdjustment));
        mappings.add(new PercentagePriceAdjustmentMap(salesPriceAdjustment));
        mappings.add(new FlatPriceAdjustmentMap(salesPriceAdjustment));
        mappings.add(new PriceLevelSalesPriceAdjustmentMap(salesPriceAdjustment));
        mappings.add(new FinalSalesPriceAdjustmentMap(salesPriceAdjustment));

        // Unlike every other map in this method, the inventory price adjustment map comes from the
        // static getInstance call instead of new. SalesPriceAdjustmentUsageMap is added between
        // obtaining it and adding it, so the usage map precedes it in the list.
        InventoryPriceAdjustmentMap inventoryPriceAdjustmentMap = InventoryPriceAdjustmentMap.getInstance();
        mappings.add(new SalesPriceAdjustmentUsageMap());
        mappings.add(inventoryPriceAdjustmentMap);

        // TriggeredPriceAdjustmentMap receives the inventory price adjustment map and is in turn
        // shared by the customer, simple, delivery-surcharge and trading-day maps. This forms the
        // second level of the price adjustment chain.
        TriggeredPriceAdjustmentMap triggeredAdjustmentMap = new TriggeredPriceAdjustmentMap(inventoryPriceAdjustmentMap);
        mappings.add(triggeredAdjustmentMap);
        // PriceAdjustmentTriggerLinkMap takes no argument and is not wired to
        // triggeredAdjustmentMap.
        mappings.add(new PriceAdjustmentTriggerLinkMap());

        // The customer and plain simple adjustment maps hang off triggeredAdjustmentMap, not
        // directly off the inventory price adjustment map.
        mappings.add(new CustomerPriceAdjustmentMap(triggeredAdjustmentMap));
        mappings.add(new SimplePriceAdjustmentMap(triggeredAdjustmentMap));
        // Instead of a dedicated map class, the library's SimpleSubClassMap pairs the inventory
        // price adjustment map with PriceAdjustmentType.OPEN_PRICE and OpenPriceAdjustment.class.
        // It attaches to the top level of the chain, not to triggeredAdjustmentMap.
        mappings.add(new SimpleSubClassMap(inventoryPriceAdjustmentMap, PriceAdjustmentType.OPEN_PRICE, OpenPriceAdjustment.class));
        // SimplePriceAdjustmentMap is instantiated a second time, through a constructor that also
        // takes PriceAdjustmentType.DELIVERY_SURCHARGE. Both instances share
        // triggeredAdjustmentMap and both stay in the list.
        mappings.add(new SimplePriceAdjustmentMap(triggeredAdjustmentMap, PriceAdjustmentType.DELIVERY_SURCHARGE));
        mappings.add(new TradingDayAdjustmentMap(triggeredAdjustmentMap));
        // Custom, loyalty, online, price level, final, final payment and coupon adjustment maps
        // all receive the inventory price adjustment map directly, skipping the triggered level.
        mappings.add(new CustomPriceAdjustmentMap(inventoryPriceAdjustmentMap));
        mappings.add(new LoyaltyPriceAdjustmentMap(inventoryPriceAdjustmentMap));
        mappings.add(new OnlinePriceAdjustmentMap(inventoryPriceAdjustmentMap));
        mappings.add(new PriceLevelPriceInvAdjustmentMap(inventoryPriceAdjustmentMap));
        mappings.add(new FinalPriceInvAdjustmentMap(inventoryPriceAdjustmentMap));
        mappings.add(new FinalPaymentPriceInvAdjustmentMap(inventoryPriceAdjustmentMap));
        mappings.add(new CouponPriceAdjustmentMap(inventoryPriceAdjustmentMap));

        //Finance
        mappings.add(new ShiftMap());
        // Skim, skim transaction, skim entry, finance unit, denomination, accounting group and tax
        // code maps are built standalone. They follow ShiftMap at the start of the finance
        // section.
        mappings.add(new SkimMap());
        mappings.add(new SkimTransactionMap());
        mappings.add(new SkimTransactionEntryMap());
        mappings.add(new FinanceUnitMap());
        mappings.add(new DenominationMap());
        mappings.add(new FinanceAccountingGroupMap());
        mappings.add(new TaxCodeMap());

        // One FinanceTransactionMap is shared by nine transaction maps: cash, export, loyalty,
        // debtor adjustment, EFTPOS, credit, debit, web and voucher. It is added before all of
        // them.
        FinanceTransactionMap financeTransaction = new FinanceTransactionMap();
        mappings.add(financeTransaction);
        mappings.add(new CashTransactionMap(financeTransaction));
        mappings.add(new ExportTransactionMap(financeTransaction));
        mappings.add(new LoyaltyTransactionMap(financeTransaction));
        mappings.add(new DebtorAdjustmentTransactionMap(financeTransaction));
        mappings.add(new EftposTransactionMap(financeTransaction));
        mappings.add(new CreditTransactionMap(financeTransaction));
        mappings.add(new DebitTransactionMap(financeTransaction));
        mappings.add(new WebTransactionMap(financeTransaction));
        mappings.add(new VoucherTransactionMap(financeTransaction));
        // PreauthTransactionMap and FinanceTransactionItemMap share a package with the transaction
        // maps, yet they take no argument and are not tied to financeTransaction.
        mappings.add(new PreauthTransactionMap());
        mappings.add(new FinanceTransactionItemMap());

        // LoyaltyPointTransactionMap is separate from the finance transaction chain. It is shared
        // only by the earning and redeeming point maps and is listed ahead of both.
        LoyaltyPointTransactionMap loyaltyPoints = new LoyaltyPointTransactionMap();
        mappings.add(loyaltyPoints);
        mappings.add(new EarningLoyaltyPointTransactionMap(loyaltyPoints));
        mappings.add(new RedeemingLoyaltyPointTransactionMap(loyaltyPoints));

        //Reconciliation

        mappings.add(new ShiftReconciliationMap());
        // CashdrawerReconciliationMap follows ShiftReconciliationMap. Neither takes an argument,
        // and neither is connected to the entry hierarchy below.
        mappings.add(new CashdrawerReconciliationMap());

        // One reconciliation entry map is shared by eight entry maps: float, overring, actual
        // cash, petty cash, credit, web, tips and cash out. It is added ahead of all of them.
        AbstractReconciliationEntryMap reconcilationSuperClassMap = new AbstractReconciliationEntryMap();
        mappings.add(reconcilationSuperClassMap);
        mappings.add(new FloatEntryMap(reconcilationSuperClassMap));
        mappings.add(new OverringEntryMap(reconcilationSuperClassMap));
        mappings.add(new ActualCashEntryMap(reconcilationSuperClassMap));
        mappings.add(new PettyCashEntryMap(reconcilationSuperClassMap));
        mappings.add(new CreditEntryMap(reconcilationSuperClassMap));
        mappings.add(new WebEntryMap(reconcilationSuperClassMap));
        mappings.add(new TipsEntryMap(reconcilationSuperClassMap));
        mappings.add(new CashOutEntryMap(reconcilationSuperClassMap));

        //HardwareDevices
        mappings.add(new CallerIDUnitMap());
        // Cash drawer and font attribute maps are standalone and follow CallerIDUnitMap at the
        // start of the hardware section.
        mappings.add(new CashDrawerMap());
        mappings.add(new FontAttributesMap());

        // PhysicalPrintDeviceMap is shared by PhysicalPrinterMap and KTSDocketPrinterMap. Both
        // receive this instance and are listed after it.
        PhysicalPrintDeviceMap printDeviceMap = new PhysicalPrintDeviceMap();
        mappings.add(printDeviceMap);
        mappings.add(new PhysicalPrinterMap(printDeviceMap));
        mappings.add(new KTSDocketPrinterMap(printDeviceMap));

        // The remaining device maps, from KTSKeyMapMap through DocketSortingMap, take no
        // arguments. Their order here only sets their position in the result.
        mappings.add(new KTSKeyMapMap());
        mappings.add(new KTSPropertyMap());
        mappings.add(new PoleDisplayMap());
        mappings.add(new ProximityReaderMap());
        mappings.add(new VirtualPrinterMap());
        mappings.add(new VirtualEftposMap());
        mappings.add(new CameraMap());
        mappings.add(new ScalesMap());
        mappings.add(new KTSMilestoneMap());
        mappings.add(new KTSDocketDataMap());
        mappings.add(new DocketGroupingMap());
        mappings.add(new DocketSortingMap());

        //Misc DB tables
        mappings.add(new EventLogRecordMap());
        // Trading day, several integration configuration maps, business info, status, timesheet,
        // barcode prefix, street type, card, day part, report property and version history maps
        // are standalone. They follow EventLogRecordMap at the start of this section.
        mappings.add(new TradingDayMap());
        mappings.add(new RespakConfigurationMap());
        mappings.add(new StarfleetConfigurationMap());
        mappings.add(new RMSConfigurationMap());
        mappings.add(new BarStockConfigurationMap());
        mappings.add(new BusinessInfoMap());
        mappings.add(new SystemCurrentInfoMap());
        mappings.add(new SynchronisationStatusMap());
        mappings.add(new FinanceTimesheetMap());
        mappings.add(new BarcodePrefixMap());
        mappings.add(new StreetTypeMap());
        mappings.add(new CustomerCardMap());
        mappings.add(new DayPartMap());
        mappings.add(new ReportPropertyMap());
        mappings.add(new SystemVersionHistoryMap());        

        // Web resource log, its extension map and the system password map take no arguments.
        mappings.add(new WebResourceLogMap());
        mappings.add(new WebResourceLogExtMap());
        mappings.add(new SystemPasswordMap());
        
        // AbstractDocketMap is created with new and shared by the sales account, finance
        // transaction and simple docket maps. It precedes all three.
        AbstractDocketMap abstractDocketMap = new AbstractDocketMap();
        mappings.add(abstractDocketMap);
        mappings.add(new SalesAccountDocketMap(abstractDocketMap));
        mappings.add(new FinanceTransactionDocketMap(abstractDocketMap));
        mappings.add(new SimpleDocketMap(abstractDocketMap));

        // Course, accounting report, reservation, license, docket template and a long run of
        // integration configuration maps (online, invoice, loyalty, accounting, web payment, GL
        // account, export sales and others) are each built with no arguments and none is shared.
        mappings.add(new CourseMap());
        mappings.add(new AccountingSalesReportMap());
        mappings.add(new AccountingFinanceReportMap());
        mappings.add(new ReservationMap());
        mappings.add(new ReservationDepositMap());
        mappings.add(new ReservationAccountMap());
        mappings.add(new LicenseMap());
        mappings.add(new DocketTemplateMap());
        mappings.add(new TemplateLineMap());
        mappings.add(new IntegrationConfigurationMap());
        mappings.add(new StoreGroupMap());
        mappings.add(new LiquorfileConfigurationMap());
        mappings.add(new PersistentScandataMap());
        mappings.add(new ScandataTradingDayExportMap());
        mappings.add(new ConfigReportFileMap());
        mappings.add(new OnlineIntegrationConfigMap());
        mappings.add(new OnlineIntegrationETAMap());
        mappings.add(new InvoiceIntegrationConfigMap());
        mappings.add(new LoyaltyIntegrationConfigMap());
        mappings.add(new RDConfigurationMap());
        mappings.add(new QuickbooksConfigurationMap());
        mappings.add(new AccountingIntegrationConfigMap());
        mappings.add(new ConfigRetryExportTasksMap());
        mappings.add(new WebserviceIntegrationConfigMap());
        mappings.add(new WebPaymentIntegrationMap());
        mappings.add(new WebPaymentCustomerMap());
        mappings.add(new WebPaymentLocationMap());
        mappings.add(new GLAccountMap());
        mappings.add(new BaseAccountingConfigurationMap());
        mappings.add(new GLCodeLinkReportMap());
        mappings.add(new InventoryGroupToLocationAccLinkMap());
        mappings.add(new ExportSalesIntegrationMap());
        mappings.add(new SalesExportItemMap());
        mappings.add(new CloudBackConfigMap());
        mappings.add(new CloudBackPropertyMap());
        mappings.add(new DriverTrackingConfigMap());
        mappings.add(new PiggyConfigMap());
        mappings.add(new AdyenIntegrationConfigMap());
        mappings.add(new AdyenLoyaltyMap());
        mappings.add(new OpayTippingConfigMap());
        mappings.add(new OpaySettingsConfigMap());
        
        // One integration external-ID map is shared by the terminal and user external-ID maps and
        // is listed before them.
        AbstractIntegrationExtIDMap abstractIntegrationExtIDMap = new AbstractIntegrationExtIDMap();
        mappings.add(abstractIntegrationExtIDMap);        
        mappings.add(new TerminalIntegrationExtIDMap(abstractIntegrationExtIDMap));
        mappings.add(new UserIntegrationExtIDMap(abstractIntegrationExtIDMap));
        // GUI configuration and price book maps are standalone, in set-then-entry and
        // group-then-product order.
        mappings.add(new GuiConfigSetMap());
        mappings.add(new GuiConfigMap());
        mappings.add(new PriceBookGroupMap());
        mappings.add(new PriceBookCategoryMap());
        mappings.add(new PriceBookDepartmentMap());
        mappings.add(new PriceBookSupplierMap());
        mappings.add(new PriceBookProductMap());
        mappings.add(new PriceBookAPNMap());
        mappings.add(new PriceBookSupplierItemsMap());
        // Permission group, permission, user, group link, fingerprint, department and pay rate
        // maps take no arguments, so any relation between them is not expressed through
        // constructors here.
        mappings.add(new PermissionGroupMap());
        mappings.add(new PermissionMap());
        mappings.add(new UserMap());
        mappings.add(new PermissionGroupLinkMap());
        mappings.add(new UserFingerprintMap());
        mappings.add(new DepartmentMap());
        mappings.add(new PayrateMap());
        
        // One AbstractTriggerMap is shared by eighteen trigger maps, from default through table
        // name, and is added ahead of them. It is built only here, late in the method, and the
        // trigger link maps earlier in the inventory and price adjustment sections do not receive
        // it.
        AbstractTriggerMap triggerMap = new AbstractTriggerMap();
        mappings.add(triggerMap);        
        mappings.add(new DefaultTriggerMap(triggerMap));
        mappings.add(new ShiftTriggerMap(triggerMap));
        mappings.add(new RandomTriggerMap(triggerMap));
        mappings.add(new AccountTypeTriggerMap(triggerMap));
        mappings.add(new TerminalLocationTriggerMap(triggerMap));
        mappings.add(new SalesLocationTriggerMap(triggerMap));
        mappings.add(new CompositeTriggerMap(triggerMap));
        mappings.add(new TimeTriggerMap(triggerMap));
        mappings.add(new DateTriggerMap(triggerMap));
        mappings.add(new CustomerCategoryTriggerMap(triggerMap));
        mappings.add(new UserTriggerMap(triggerMap));  
        mappings.add(new LimitedPurchaseTriggerMap(triggerMap));
        mappings.add(new TradingDayTriggerMap(triggerMap));
        mappings.add(new PropertyTriggerMap(triggerMap));
        mappings.add(new ItemsOrderedTypeTriggerMap(triggerMap));
        mappings.add(new DeliveryZoneTriggerMap(triggerMap));
        mappings.add(new TableGroupTriggerMap(triggerMap));
        mappings.add(new TableNameTriggerMap(triggerMap));
        // The price level, item unit and group trigger link maps close the trigger block. They
        // take no arguments and are not attached to triggerMap.
        mappings.add(new TriggerPriceLevelLinkMap());
        mappings.add(new InventoryTriggerItemUnitLinkMap());
        mappings.add(new InventoryTriggerGroupLinkMap());

        //Reports
        mappings.add(new ItemIngredientsMap());
        // Report maps from AccountTotalsReportMap through CustomReportSeriesMap are each built
        // with no arguments. The run also includes maps from integration packages, such as
        // EftposSummaryMap, LabourIntegrationMap and SalesItemReportMap, placed among the reports
        // by position only.
        mappings.add(new AccountTotalsReportMap());
        mappings.add(new PriceReportMap());
        mappings.add(new NumberReportMap());
        mappings.add(new StringReportMap());
        mappings.add(new BooleanReportMap());
        mappings.add(new DateReportMap());
        mappings.add(new InvoiceReportMap());
        mappings.add(new TaxCodeReportItemMap());
        mappings.add(new SalesItemReportMap());
        mappings.add(new QuantitySoldReportMap());
        mappings.add(new ItemSoldReportMap());
        mappings.add(new ItemUnsoldReportMap());
        mappings.add(new OptionSoldReportMap());
        mappings.add(new PlusesSoldReportMap());
        mappings.add(new CoversReportMap());
        mappings.add(new AdjustmentsReportMap());
        mappings.add(new EftposSummaryMap());
        mappings.add(new ItemStockIngredientsReportMap());
        mappings.add(new DailyCogsReportMap());
        mappings.add(new COGSReportMap());
        mappings.add(new LabourIntegrationMap());
        mappings.add(new LabourSummaryReportMap());
        mappings.add(new StaffItemSummaryReportMap());
        mappings.add(new StaffComboSoldReportMap());
        mappings.add(new StaffGroupSoldReportMap());
        mappings.add(new StaffCategorySoldReportMap());
        mappings.add(new StaffDeletedItemsReportMap());
        mappings.add(new StoreGroupMonthlySalesMap());
        mappings.add(new CategorySalesReportMap());
        mappings.add(new TotalsReportMap());
        mappings.add(new SalesByCategoryReportMap());
        mappings.add(new StaffCostReportMap());
        mappings.add(new ComboSoldReportMap());
        mappings.add(new AdjustmentsTotalReportMap());
        mappings.add(new InventoryComboSoldReportMap());
        mappings.add(new SalesHistoryReportMap());
        mappings.add(new SalesYearOnYearReportMap());
        mappings.add(new KTSDocketDataSummaryMap());
        mappings.add(new DailySalesSummaryReportMap());
        mappings.add(new DailyDebtorSummaryReportMap());
        mappings.add(new DailyReconciliationSummaryReportMap());
        mappings.add(new DailyProductivitySummaryReportMap());
        mappings.add(new DailyPatronsReportMap());
        mappings.add(new DailyKTSReportMap());
        mappings.add(new DailyVoucherSummaryReportMap());
        mappings.add(new SalesByTimeReportMap());
        mappings.add(new CustomerSalesSummaryMap());
        mappings.add(new HourlySalesReportMap());
        mappings.add(new DailySalesReportMap());
        mappings.add(new WeekdaySalesByHourReportMap());
        mappings.add(new RefundsReportMap());
        mappings.add(new FeedbackReportMap());
        mappings.add(new KTSReportMap());
        mappings.add(new DebtorSalesItemReportMap());
        mappings.add(new CashdrawerTakingsReportMap());
        mappings.add(new StockItemPriceReportMap());
        mappings.add(new StockAreaReportMap());
        mappings.add(new ProductivityReportMap());
        mappings.add(new DebtorOutstandingItemsReportMap());
        mappings.add(new FinanceUnitTotalsReportMap());
        mappings.add(new DenominationReportMap());
        mappings.add(new DailyTakingsReportMap());
        mappings.add(new DebtorTransactionSummaryReportMap());
        mappings.add(new TimesheetSummaryReportMap());
        mappings.add(new DriverManifestReportMap());
        mappings.add(new SalesByDayPartReportMap());
        mappings.add(new TipsReportMap());
        mappings.add(new CustomReportMap());
        mappings.add(new CustomReportSeriesMap());

        // CustomReportColumnMap is shared by the direct and derived column maps, the only wired
        // pair in the custom report maps.
        CustomReportColumnMap customColumnMap = new CustomReportColumnMap();
        mappings.add(customColumnMap);
        mappings.add(new DirectReportColumnMap(customColumnMap));
        mappings.add(new DerivedReportColumnMap(customColumnMap));
                
        // Query part, filter, period stock area, category total and item summary maps are
        // standalone.
        mappings.add(new CustomReportQueryPartMap());
        mappings.add(new CustomReportFilterMap());
        mappings.add(new PeriodStockAreaReportItemMap());
        mappings.add(new CategoryTotalReportMap());
        mappings.add(new ItemSummaryMap());
        
        // AbstractDebtorMap is created with new and shared by the customer, simple and room
        // account debtor maps, which follow it.
        AbstractDebtorMap debtorMap = new AbstractDebtorMap();
        mappings.add(debtorMap);        
        mappings.add(new CustomerDebtorMap(debtorMap));
        mappings.add(new SimpleDebtorMap(debtorMap));
        mappings.add(new RoomAccountMap(debtorMap));
        // Debtor payment, sale, group, summary, group takings and configuration maps take no
        // arguments and are not linked to debtorMap.
        mappings.add(new DebtorPaymentMap());
        mappings.add(new DebtorSaleMap());
        mappings.add(new DebtorGroupMap());
        mappings.add(new DebtorSummaryMap());
        mappings.add(new DebtorGroupTakingsMap());
        mappings.add(new DebtorConfigMap());

        // SalesItemPriceAdjustmentLinkMap sits well apart from the price adjustment chain and
        // receives none of its maps.
        mappings.add(new SalesItemPriceAdjustmentLinkMap());

        // Image, image trigger and resource set maps are standalone, with the resource set map
        // listed before the resource map.
        mappings.add(new ConfigSmallImageMap());
        mappings.add(new DocketImageMap());
        mappings.add(new DocketImageTriggerMap());
        mappings.add(new ConfigResourceSetMap());
        mappings.add(new ConfigResourceMap());

        // AbstractCustomerDisplayMap is shared by the order and Q-and-A display maps.
        // CustomerDisplayMessageMap takes no argument.
        AbstractCustomerDisplayMap cdMap = new AbstractCustomerDisplayMap();
        mappings.add(cdMap);
        mappings.add(new OrderCustomerDisplayMap(cdMap));
        mappings.add(new QAndACustomerDisplayMap(cdMap));
        mappings.add(new CustomerDisplayMessageMap());

        // Delivery zone and street directory maps take no arguments. DeliveryZoneTriggerMap was
        // built earlier without a reference to DeliveryZoneMap.
        mappings.add(new DeliveryZoneMap());
        mappings.add(new StreetDirectoryReferenceMap());

        // Workflow, action set, trigger link and sales item quantity maps are standalone and
        // precede the action, event and condition hierarchies.
        mappings.add(new WorkflowMap());
        mappings.add(new WorkflowActionSetMap());
        mappings.add(new WorkflowTriggerLinkMap());
        mappings.add(new WorkflowSalesItemQuantityMap());
        
        // WorkflowActionMap is shared by the print, SMS, email and KTS state action maps. The
        // printer group and sales item quantity action maps placed among them take no argument.
        WorkflowActionMap actionMap = new WorkflowActionMap();
        mappings.add(actionMap);
        mappings.add(new WorkflowPrintActionMap(actionMap));
        mappings.add(new WorkflowSMSActionMap(actionMap));
        mappings.add(new WorkflowEmailActionMap(actionMap));
        mappings.add(new WorkflowActionPrinterGroupMap());
        mappings.add(new WorkflowActionSalesItemQuantityMap());
        mappings.add(new WorkflowKTSStateActionMap(actionMap));
        
        // WorkflowEventMap is shared by the print, KTS and scanned event maps and precedes them.
        WorkflowEventMap eventMap = new WorkflowEventMap();
        mappings.add(eventMap);
        mappings.add(new WorkflowPrintEventMap(eventMap));
        mappings.add(new WorkflowKTSEventMap(eventMap));
        mappings.add(new WorkflowScannedEventMap(eventMap));
        
        // WorkflowConditionMap is shared by seven condition maps: KTS, printed, time, table group,
        // contains, time due and scanned. It is listed before all of them.
        WorkflowConditionMap conditionMap = new WorkflowConditionMap();
        mappings.add(conditionMap);
        mappings.add(new WorkflowKTSConditionMap(conditionMap));
        mappings.add(new WorkflowPrintedConditionMap(conditionMap));
        mappings.add(new WorkflowTimeConditionMap(conditionMap));
        mappings.add(new WorkflowTableGroupConditionMap(conditionMap));
        mappings.add(new WorkflowContainsConditionMap(conditionMap));
        mappings.add(new WorkflowTimeDueConditionMap(conditionMap));
        mappings.add(new WorkflowScannedConditionMap(conditionMap));
        
        // Feedback question, answer, response and acknowledgement maps are standalone.
        mappings.add(new FeedbackQuestionMap());
        mappings.add(new FeedbackAnswerMap());
        mappings.add(new FeedbackResponseMap());
        mappings.add(new FeedbackAckMap());
        
        // InventoryCouponMap is shared by the combo and price adjustment coupon maps. The coupon
        // trigger and sales coupon maps take no argument.
        InventoryCouponMap couponMap = new InventoryCouponMap();
        mappings.add(couponMap);
        mappings.add(new ComboCouponMap(couponMap));
        mappings.add(new PriceAdjustmentCouponMap(couponMap));
        mappings.add(new InventoryCouponTriggerMap());
        mappings.add(new SalesCouponMap());
        
        // SalesCouponUsageMap is shared by the combo, price adjustment and external coupon usage
        // maps and is added before them.
        SalesCouponUsageMap couponUsageMap = new SalesCouponUsageMap();
        mappings.add(couponUsageMap);
        mappings.add(new SalesComboCouponUsageMap(couponUsageMap));
        mappings.add(new SalesPriceAdjustmentCouponUsageMap(couponUsageMap));
        mappings.add(new ExternalCouponUsageMap(couponUsageMap));
        
        // Coupon configuration and coupon report maps take no arguments and are not tied to the
        // coupon maps above.
        mappings.add(new CouponConfigMap());
        mappings.add(new CouponReportMap());
        mappings.add(new CouponUsageReportMap());

        // Report configuration, filter, schedule and row action maps are built standalone.
        mappings.add(new ReportConfigMap());
        mappings.add(new ReportConfigFilterMap());
        mappings.add(new ReportConfigScheduleMap());
        mappings.add(new ReportConfigRowActionMap());
        
        // Failover setup and database row maps, then the upsell suggestion, trigger link and item
        // maps, each take no arguments.
        mappings.add(new FailoverSetupMap());
        mappings.add(new FailoverDatabaseRowMap());
        
        mappings.add(new UpsellSuggestionMap());
        mappings.add(new UpsellTriggerLinkMap());
        mappings.add(new UpsellItemMap());
        
        // ConfigActionMap is shared by the account, timer and button action maps.
        // ActionTriggerLinkMap takes no argument.
        ConfigActionMap confActionMap = new ConfigActionMap();
        mappings.add(confActionMap);
        mappings.add(new ConfigAccountActionMap(confActionMap));
        mappings.add(new ConfigTimerActionMap(confActionMap));
        mappings.add(new ConfigButtonActionMap(confActionMap));
        mappings.add(new ActionTriggerLinkMap());
        
        // Kiosk, path, property and menu maps are standalone and are listed before the page
        // hierarchy.
        mappings.add(new KioskMap());
        mappings.add(new KioskPathMap());
        mappings.add(new KioskPropertyMap());
        mappings.add(new KioskMenuMap());
        mappings.add(new KioskMenuUnitPriceLevelMap());
        mappings.add(new KioskMenuComboMap());
        // KioskPageMap is the root of a two-level chain. The image-and-text page map and the
        // ordering page map receive it directly, and the grid and tabbed page maps receive the
        // ordering page map. Each map in the chain is added before the maps built on it.
        KioskPageMap kioskPageMap = new KioskPageMap();
        mappings.add(kioskPageMap);
        mappings.add(new ImageAndTextKioskPageMap(kioskPageMap));
        // The ordering page map is both a dependent of kioskPageMap and the shared map for grid
        // and tabbed pages, so it is kept in its own local.
        AbstractOrderingKioskPageMap kioskOrderingMap = new AbstractOrderingKioskPageMap(kioskPageMap);
        mappings.add(kioskOrderingMap);
        mappings.add(new GridOrderingKioskPageMap(kioskOrderingMap));
        mappings.add(new TabbedOrderingKioskPageMap(kioskOrderingMap));
        // KioskPageItemMap is a separate root from the page chain. It is shared by the unit price,
        // combo and clickable item maps.
        KioskPageItemMap kioskItemSuperMap = new KioskPageItemMap();
        mappings.add(kioskItemSuperMap);
        mappings.add(new KioskPageUnitPriceMap(kioskItemSuperMap));
        mappings.add(new KioskPageComboMap(kioskItemSuperMap));
        mappings.add(new KioskPageClickableMap(kioskItemSuperMap));
        // Web resource integration, resource, user, property and user link maps take no arguments.
        mappings.add(new WebResourceIntegrationMap());
        mappings.add(new WebResourceMap());
        mappings.add(new WebResourceUserMap());
        mappings.add(new WebResourcePropertyMap());
        mappings.add(new WebResourceUserLinkMap());
        
        // Gift voucher, voucher transaction, voucher configuration, GL link, version diff and
        // contest maps are standalone. GiftVoucherTransactionMap is not attached to
        // financeTransaction.
        mappings.add(new GiftVoucherMap());
        mappings.add(new GiftVoucherTransactionMap());
        mappings.add(new GiftVoucherConfigurationMap());
        mappings.add(new GiftVoucherConfigurationGLAccountLinkMap());
        mappings.add(new VersionDiffMap());
        mappings.add(new ContestMap());
        mappings.add(new ContestEntityMap());
        
        // The local is declared as the library's AbstractSuperClassMap, which compiles only
        // because VersionControlMap is assignable to it. OnlineMenuVersionControlMap's constructor
        // accepts that declared type, and the online menu map receives this one instance.
        AbstractSuperClassMap propertyVersionControlMap = new VersionControlMap();
        mappings.add(propertyVersionControlMap);
        mappings.add(new OnlineMenuVersionControlMap(propertyVersionControlMap));        
        // Xero and the diamond report configuration maps are the last entries and take no
        // arguments.
        mappings.add(new XeroConfigurationMap());
        mappings.add(new DiamondReportConfigMap());        

        // The list is returned as built, with no copy or wrapper, so its iteration order matches
        // the add calls above.
        return mappings;

    }

    /**
     * The private constructor keeps other classes from instantiating this holder; all use goes
     * through the static getMappings.
     */
    private AllMappings() {

    }
}
