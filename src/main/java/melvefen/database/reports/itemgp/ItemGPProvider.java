/*
 * Builds the Item GP report from the searcher's rows. getDataSource turns each row array into a
 * table-model row. getBuilder lays out the ten columns named by ItemGPQueries.displayColumns: text
 * in columns 0–4, and Double money or percentage values in columns 5–9. Both methods read the same
 * ItemGPSearcher, whose Grouped, Section and Profile filters shape the subtitle and decide whether
 * a per-group band is added. Column positions, display names and the footer variable names used by
 * the percentage expression all come from displayColumns, so its order and spelling must stay in
 * step with this class.
 */
package melvefen.database.reports.itemgp;

import ar.com.fdvs.dj.domain.ColumnProperty;
import ar.com.fdvs.dj.domain.CustomExpression;
import ar.com.fdvs.dj.domain.DJCalculation;
import ar.com.fdvs.dj.domain.DynamicReport;
import ar.com.fdvs.dj.domain.builders.BuilderException;
import ar.com.fdvs.dj.domain.builders.GroupBuilder;
import ar.com.fdvs.dj.domain.constants.GroupLayout;
import ar.com.fdvs.dj.domain.entities.columns.AbstractColumn;
import ar.com.fdvs.dj.domain.entities.columns.PropertyColumn;
import ar.com.fdvs.dj.domain.entities.columns.SimpleColumn;

import au.com.melvefen.persistence.ArrayObject;

import java.text.NumberFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableModel;

import net.sf.jasperreports.engine.JRRewindableDataSource;
import net.sf.jasperreports.engine.data.JRTableModelDataSource;

import melvefen.internationalization.Internationalization;
import melvefen.reports.dynamicjasper.MelveFenMinimalistStyle;
import melvefen.reports.dynamicjasper.ReportBuilder;
import melvefen.reports.dynamicjasper.customexpressions.PriceExpressionBuilder;
import melvefen.reports.dynamicjasper.reportbuilder.AbstractReportProvider;

public class ItemGPProvider extends AbstractReportProvider
{

	/**
	 * Supplies both the rows and the filter values; both are read at each call, so data and layout
	 * follow the filters set at that moment.
	 */
	private ItemGPSearcher searcher;
	
	public ItemGPProvider( ItemGPSearcher searcher )
	{
		this.searcher = searcher;
	}
	
	@Override
	public JRRewindableDataSource getDataSource() 
	{
		final List<ArrayObject> list = searcher.search();
		final Object[][] data = new Object[ list.size() ][];

		for( int row = 0; row < list.size(); row++ )
		{
			final ArrayObject obj = list.get( row );
			final Object[] rowData = obj.getArray();
			data[row] = (rowData);
			
			// Every null at index 4 or later becomes 0.0, so the Double columns 5–9 and their SUM
			// footers never see null; the arrays already stored in data are the ones changed here.
			for( int i = 4; i < rowData.length; i++ )
				if( rowData[i] == null )
					rowData[i] = 0d;
		}
		
		// Table column names are the display names, so the ColumnProperty names set in makeColumn
		// resolve to these columns by name.
		final TableModel model = new DefaultTableModel( data, ItemGPQueries.displayColumns );
		return new JRTableModelDataSource( model );
	}

	@Override
	protected DynamicReport getReport() throws BuilderException 
	{
        // A fresh ReportBuilder is made on each call, so filter changes since the last run are
        // picked up.
        return getBuilder().buildJasperReport();
	}

	@Override
	public ReportBuilder getBuilder() throws BuilderException
	{
		final MelveFenMinimalistStyle style = new MelveFenMinimalistStyle();
		final ReportBuilder builder = new ReportBuilder( style );
		builder.addMinimalistBusinessDetails();
        builder.setTitle( "Item GP" );
        // The subtitle starts with today's date in the helper's format, then the helper appends
        // the Profile and Section filter values.
        final StringBuilder SB = new StringBuilder( "As of " + getHelper().getDateFormat().format( new Date() ) );
        getHelper().appendSearchFilter( SB, "Profile", searcher.getProfileFilter() );
        getHelper().appendSearchFilter( SB, "Section", searcher.getGroupFilter() );

        builder.setSubtitle( SB.toString() );
        // Index of "GP %" in displayColumns; this column gets a percentage formatter and a
        // computed footer instead of a sum.
        final int PERC_COLUMN = 8;
        
		for( int i = 0; i < ItemGPQueries.displayColumns.length; i++ )
		{
			Class clazz = String.class;

			// Columns 0–4 (Group, Name, Size, Portion, Price Level) are text; columns 5–9 hold the
			// cost, sales and GP numbers.
			if( i > 4 )
				clazz = Double.class;

			final AbstractColumn column = makeColumn(i, clazz );

			if( i == PERC_COLUMN )
				column.setTextFormatter( NumberFormat.getPercentInstance() );
			else if( i > 4 )
			{
				column.setTextFormatter( NumberFormat.getCurrencyInstance() );
				column.setPattern ( Internationalization.getLiteralFor("DOLLAR_SIGN") + "0.00");
			}

			builder.getReportBuilder().addColumn( column );

			// Summing per-row percentages would not give the overall margin, so the GP % footer is
			// recomputed from the GP and Est. Cost Ex totals, while the other numeric columns are
			// summed.
			if (i == PERC_COLUMN)
			{
				builder.getReportBuilder().addGlobalFooterVariable( column, createPercentageGPExpression(true), style.getFooterVariableStyle() );
			}
			else if( i > 4 )
				builder.getReportBuilder().addGlobalFooterVariable( column, DJCalculation.SUM, style.getFooterVariableStyle(),
						new PriceExpressionBuilder.DJPriceFormatter() );
		}

		// The band is added only when Grouped is true; the searcher then orders rows by group
		// name, which keeps each group's rows together for it.
		if( Boolean.TRUE.equals( searcher.getGroupedFilter().getSearchValue() ) )
		{
			final GroupBuilder groupBuilder = new GroupBuilder();
			//the first column in the query is always the group
			groupBuilder.setCriteriaColumn( (PropertyColumn)builder.getReportBuilder().getColumn( 0 ) );
			// Group footers repeat the global footer setup per group: columns 5, 6, 7 and 9 are
			// summed, and column 8 is computed from the group's GP and cost totals.
			groupBuilder.addFooterVariable( builder.getReportBuilder().getColumn( 5 ), DJCalculation.SUM,
					style.getFooterVariableStyle(), new PriceExpressionBuilder.DJPriceFormatter() );
			groupBuilder.addFooterVariable( builder.getReportBuilder().getColumn( 6 ), DJCalculation.SUM,
					style.getFooterVariableStyle(), new PriceExpressionBuilder.DJPriceFormatter() );
			groupBuilder.addFooterVariable( builder.getReportBuilder().getColumn( 7 ), DJCalculation.SUM,
					style.getFooterVariableStyle(), new PriceExpressionBuilder.DJPriceFormatter() );
			groupBuilder.addFooterVariable( builder.getReportBuilder().getColumn( 8 ), createPercentageGPExpression( false ),
					style.getFooterVariableStyle() );
			groupBuilder.addFooterVariable( builder.getReportBuilder().getColumn( 9 ), DJCalculation.SUM,
					style.getFooterVariableStyle(), new PriceExpressionBuilder.DJPriceFormatter() );

			groupBuilder.setGroupLayout(GroupLayout.VALUE_IN_HEADER);
			builder.getReportBuilder().addGroup( groupBuilder.build() );
		}

        
        return builder; 
	}
	
	/**
	 * The footer values are read from variables named "variable-footer_", then "global_" or
	 * "Group_", then the column name, so renaming the GP or Est. Cost Ex display names breaks this
	 * lookup.
	 */
	private CustomExpression createPercentageGPExpression( final boolean global )
	{
		return new CustomExpression()
		{
			@Override
			public Object evaluate( final Map fields, final Map variables, final Map parameters )
			{
				final Double GP = global ? (Double)variables.get( "variable-footer_global_GP" )
						: (Double)variables.get( "variable-footer_Group_GP" );
				final Double costEx = global ? (Double)variables.get( "variable-footer_global_Est. Cost Ex" )
						: (Double)variables.get( "variable-footer_Group_Est. Cost Ex" );

				// GP plus ex-tax cost equals ex-tax sales, so this is the margin on sales: GP 30
				// and cost 70 give 30 / 100 = 0.3, which is returned as the text "30%".
				final double result = GP / ( GP + costEx );
				return NumberFormat.getPercentInstance().format( result );
			}

			@Override
			public String getClassName()
			{
				return String.class.getName();
			}
		};
	}
	
	class ArrayGetter implements CustomExpression
	{
		private final int index;
		
		ArrayGetter( final int index )
		{
			this.index = index;
		}

		@Override
		public Object evaluate( Map fields, Map variables, Map parameters )
		{
			System.out.println( fields );
			return null;
		}

		@Override
		public String getClassName()
		{
			return String.class.getName();
		}
		
	}	
	
	/**
	 * Name, title and property all use the display name, which binds the column to the table-model
	 * column of that name with the given value class.
	 */
	private AbstractColumn makeColumn( final int index, final Class clazz )
	{
		final SimpleColumn column = new SimpleColumn();
		column.setName( ItemGPQueries.displayColumns[ index ] );
        column.setTitle( ItemGPQueries.displayColumns[ index ] );
        final ColumnProperty prop = new ColumnProperty( ItemGPQueries.displayColumns[ index ], clazz );
        column.setColumnProperty( prop );
        
        return column;
	}

	@Override
	protected String getAdditionalFooterText()
	{
		return null;
	}

}
