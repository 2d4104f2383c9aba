/*
 * Describes the layout and data of the stock-ingredients report. Rows come from the searcher
 * through a SearcherDataSourceProvider. The layout is a ReportBuilder filled lazily with five
 * columns, grouped first by full inventory group and then by report name, with a summed cost
 * footer for each sales item. The builder is filled only on the first getBuilder call, and
 * getReport turns it into a DynamicReport. For the user name to become a report parameter, setUser
 * must be called before that first build, because later calls reuse the built layout.
 */
package melvefen.database.reports.stock.ingredients;

import ar.com.fdvs.dj.domain.DJCalculation;
import ar.com.fdvs.dj.domain.DJGroupLabel;
import ar.com.fdvs.dj.domain.DynamicReport;
import ar.com.fdvs.dj.domain.Style;
import ar.com.fdvs.dj.domain.builders.BuilderException;
import ar.com.fdvs.dj.domain.builders.StyleBuilder;
import ar.com.fdvs.dj.domain.constants.Font;
import ar.com.fdvs.dj.domain.constants.GroupLayout;
import ar.com.fdvs.dj.domain.constants.LabelPosition;
import ar.com.fdvs.dj.domain.entities.DJGroup;

import au.com.melvefen.persistence.PropertiedObject;

import java.util.Arrays;
import java.util.List;

import net.sf.jasperreports.engine.JRRewindableDataSource;

import melvefen.database.reports.ItemStockIngredientsReport;
import melvefen.database.reports.config.custom.JasperReportHelper;
import melvefen.database.users.User;
import melvefen.internationalization.Internationalization;
import melvefen.reports.dynamicjasper.MelveFenOmorphosReportStyle;
import melvefen.reports.dynamicjasper.ReportBuilder;
import melvefen.reports.dynamicjasper.reportbuilder.AbstractReportProvider;
import melvefen.reports.dynamicjasper.reportbuilder.DataSourceProvider;
import melvefen.reports.impl.SearcherDataSourceProvider;

public class ItemStockIngredientsReportProvider extends AbstractReportProvider {

    private final DataSourceProvider provider;
    private final ReportBuilder builder;
    /**
     * Read here only for the subtitle; the rows go through provider, which was built from this
     * same searcher.
     */
    private ItemStockIngredientsReportSearcher searcher;
    /**
     * Optional; when null, no user parameter is added.
     */
    private User user;

    /**
     * One calculation, a sum of COST, shared by all instances and used as the footer of each
     * sales-item group.
     */
    private static List<ReportBuilder.PropertyCalculation> COST_SUM = Arrays.asList(new ReportBuilder.PropertyCalculation(ItemStockIngredientsReport.Properties.COST, DJCalculation.SUM));

    public ItemStockIngredientsReportProvider(ItemStockIngredientsReportSearcher aSearcher) {
        this.searcher = aSearcher;
        this.provider = new SearcherDataSourceProvider(searcher);
        this.builder = new ReportBuilder(new MelveFenOmorphosReportStyle());
    }

    @Override
    protected DynamicReport getReport() throws BuilderException  {
        return getBuilder().buildJasperReport();
    }

    @Override
    public JRRewindableDataSource getDataSource(){
        return provider.getDataSource();
    }

    @Override
    public synchronized ReportBuilder getBuilder() throws BuilderException {
        // A column count of zero serves as the "not yet built" flag, and synchronized stops two
        // callers from both running initBuilder and adding the columns twice.
        if(builder.getColumnCount() == 0){
            initBuilder();
        }
        return builder;
    }

    private synchronized void initBuilder() throws BuilderException {
        this.builder.setTitle("Item Ingredients Stock Report");
        builder.setSubtitle(getSubtitle());
        // Merges the logo, header and footer parameters returned by the builder into this
        // provider's parameter map.
        getParameters().putAll(builder.addBusinessLogoDetailHeaderAndFooterTemplate());

        if(user != null) {
            addParam("user", user.getName());
        }

        // Titles follow the property order, so INVENTORY_GROUP_FULL shows as Menu Group and COST
        // as Current Ingredient Cost; reordering one list without the other mislabels columns.
        builder.addReportColumns(Arrays.asList(new PropertiedObject.Property[]{ItemStockIngredientsReport.Properties.INVENTORY_GROUP_FULL,ItemStockIngredientsReport.Properties.REPORT_NAME,ItemStockIngredientsReport.Properties.STOCK_NAME,ItemStockIngredientsReport.Properties.REPORT_QTY, ItemStockIngredientsReport.Properties.COST}),"Menu Group","Sales Item (Size, Portion)", "Ingredient Name","Quantity", "Current Ingredient Cost");
        builder.getReportBuilder().setPrintBackgroundOnOddRows(false);
        // Cost prints as the localised dollar literal followed by two decimals, so 3.5 shows as
        // that sign then 3.50.
        builder.getPropertyColumn(ItemStockIngredientsReport.Properties.COST).setPattern(Internationalization.getLiteralFor("DOLLAR_SIGN") + "0.00");

        //style
        Style rightAlign = JasperReportHelper.rightAlignStyle(builder.getStyles().getColumnDetailStyle());
        // The nested getBuilder call only returns builder because columns were already added
        // above; moved before addReportColumns, it would re-enter initBuilder. The 20-point
        // padding indents ingredient names under their sales item.
        Style indentStockName = new StyleBuilder(true).setPaddingLeft(20).setFont(getBuilder().getStyles().getColumnDetailStyle().getFont()).build();
        builder.getPropertyColumn(ItemStockIngredientsReport.Properties.STOCK_NAME).setStyle(indentStockName);

        // Outer group, on the full inventory group, printed in 14pt bold Arial; null is passed
        // where the inner group passes its calculation list.
        ReportBuilder.PropertyGroupSpec inventoryGroupSpec = builder.new PropertyGroupSpec(ItemStockIngredientsReport.Properties.INVENTORY_GROUP_FULL);
        Style menuGroupStyle = new StyleBuilder(true).setFont(new Font(14, "Arial", true)).build();
        inventoryGroupSpec.setGroupedColumnStyle(menuGroupStyle);
        DJGroup inventoryGroupBy = builder.addGroupBy(inventoryGroupSpec, null);
        inventoryGroupBy.setLayout(GroupLayout.VALUE_IN_HEADER_WITH_HEADERS);

        // Inner group, one per sales item, whose footer labelled Item Total carries the COST sum,
        // so each item shows the total cost of its ingredients.
        DJGroup itemUnitGroupBy = builder.addGroupBy(ItemStockIngredientsReport.Properties.REPORT_NAME, COST_SUM);
        itemUnitGroupBy.setLayout(GroupLayout.VALUE_IN_HEADER);
        itemUnitGroupBy.setFooterLabel(new DJGroupLabel("Item Total", rightAlign, LabelPosition.LEFT));
    }

    /**
     * Calling these filter getters also registers each filter on the searcher; the helper decides
     * how each filter's value is written into the subtitle.
     */
    private String getSubtitle() {
        StringBuilder SB = new StringBuilder();
        getHelper().appendSearchFilter(SB, "Section", searcher.getInventoryGroupFilter());
        getHelper().appendSearchFilter(SB, "Profile", searcher.getInventoryProfileFilter());
        return SB.toString();
    }

    public void setUser(User user) {
        this.user = user;
    }

    @Override
    protected String getAdditionalFooterText() {
        return null;
    }
}
