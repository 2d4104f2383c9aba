/*
 * Compiles a custom report into table models in one pass. compileReport builds a grouping compiler
 * plus one base report compiler per distinct base report and sub type. It runs each with the
 * shared date, period, grouping and query parts, then fills a master table with one row per
 * grouping identifier. Direct columns are filled before derived ones, cullNulls receives the
 * remove-if-null columns, and each series gets its own model built from the master. Sub reports
 * are compiled recursively with the same date and period. compileReport may run only once, and
 * getData requires it to have run.
 */
package melvefen.database.reports.config.custom.compiler;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.table.TableModel;

import melvefen.database.reports.config.BaseReportCompiler;
import melvefen.database.reports.config.custom.CustomReport;
import melvefen.database.reports.config.custom.CustomReportSearchParams;
import melvefen.database.reports.config.custom.CustomReportSeries;
import melvefen.database.reports.config.custom.column.CustomReportColumn;
import melvefen.database.reports.config.custom.column.CustomReportColumnType;
import melvefen.database.reports.config.custom.column.derived.DerivedReportColumn;
import melvefen.database.reports.config.custom.column.direct.BaseReport;
import melvefen.database.reports.config.custom.column.direct.DirectReportColumn;
import melvefen.database.reports.config.group.GroupingBaseReportCompiler;
import melvefen.reports.dynamicjasper.PeriodReportAdapter;

public class CustomReportCompiler
{

  /**
   * Never null and always carrying a report, because the constructor rejects anything else.
   */
  private final CustomReportSearchParams params;

  private TableModel masterTableModel;

  /**
   * Null until compileReport finishes, and its being non-null is what marks this compiler as
   * already compiled.
   */
  private Map<CustomReportSeries, CustomReportTableModel> seriesReportMap;
  private List<CustomReportCompiler> subCompilers = new ArrayList<CustomReportCompiler>();

  public CustomReportCompiler(CustomReport report)
  {
    this(new CustomReportSearchParams(report));
  }

  public CustomReportCompiler(CustomReportSearchParams yourParameters)
  {
    if (yourParameters == null || yourParameters.getCustomReport() == null)
    {
      throw new IllegalArgumentException("Custom Report Compiler must have a report");
    }
    params = yourParameters;
  }

  public CustomReport getReport()
  {
    return params.getCustomReport();
  }

  public void setReportDate(Date theDate)
  {
    // Writes into the date filter of params, so the date only affects results if set before
    // compileReport.
    params.getDateFilter().setSearchValue(theDate);
  }

  public Date getReportDate()
  {
    // The cast expects the date filter to hold a Date or null.
    return (Date)params.getDateFilter().getSearchValue();
  }

  public void setPeriodReportAdapter(PeriodReportAdapter adapter)
  {
    params.setPeriod(adapter);
  }

  public PeriodReportAdapter getPeriodAdapter()
  {
    return params.getPeriod();
  }

  public TableModel getMasterTableModel()
  {
    return masterTableModel;
  }

  public void compileReport()
  {
    if (seriesReportMap != null)
    {
      throw new IllegalStateException("Cannot call compile more than once. Either re-use the results or throw away this compiler");
    }
    // Order matters: compilers must run before the master table reads them, and series models are
    // built from the finished master table.
    Map<String, BaseReportCompiler> compilers = createCompilers();
    runCompilers(compilers.values());
    CustomReportTableModel masterModel = createMasterTableModel(compilers);
    this.masterTableModel = masterModel;
    Map<CustomReportSeries, CustomReportTableModel> seriesData = createTableModels(masterModel);
    this.seriesReportMap = seriesData;
    // Sub report compilers are created fresh each time. Each gets this compiler's period and date
    // before compiling, so its results match this report's time range.
    subCompilers.clear();
    for (CustomReport subReport : getReport().getSubReports())
    {
      CustomReportCompiler subCompiler = createCustomReportCompiler(subReport);
      subCompiler.setPeriodReportAdapter(this.getPeriodAdapter());
      subCompiler.setReportDate(getReportDate());
      subCompiler.compileReport();
      subCompilers.add(subCompiler);
    }
  }

  /**
   * Subclasses can override this to supply their own compiler for sub reports.
   */
  protected CustomReportCompiler createCustomReportCompiler(CustomReport report)
  {
    return new CustomReportCompiler(report);
  }

  public List<CustomReportCompiler> getSubReportCompilers()
  {
    return subCompilers;
  }


  private Map<CustomReportSeries, CustomReportTableModel> createTableModels(CustomReportTableModel masterTable)
  {
    Map<CustomReportSeries, CustomReportTableModel> map = new HashMap<CustomReportSeries, CustomReportTableModel>();
    for (CustomReportSeries series : getReport().getSeries())
    {
      CustomReportTableModel seriesTableModel = new CustomReportTableModel(series, masterTable);
      map.put(series, seriesTableModel);
    }
    return map;
  }

  protected Map<String, BaseReportCompiler> createCompilers()
  {
    Map<String, BaseReportCompiler> compilers = new HashMap<String, BaseReportCompiler>();
    // Always registered under the Group name, because createMasterTableModel looks it up there.
    compilers.put(BaseReport.Group.name(), new GroupingBaseReportCompiler(getReport().getGrouping()));
    BaseReportCompilerFactory factory = createBaseReportCompilerFactory();
    Collection<String> reqCols = getReport().getRequiredColumns();
    for (CustomReportColumn column : getReport().getSequencedColumns())
    {
      if (column instanceof DirectReportColumn)
      {
        // The key is written back onto the column, and columns sharing base report and sub type
        // share one compiler.
        String reportKey = createReportKey(((DirectReportColumn)column).getBaseReport(), ((DirectReportColumn)column).getSubType());
        ((DirectReportColumn)column).setReportKey(reportKey);
        if (!compilers.containsKey(reportKey))
        {
          BaseReportCompiler compiler = factory.createCompiler(((DirectReportColumn)column).getBaseReport(),((DirectReportColumn)column).getSubType());
          // Each new compiler is restricted to the report's required columns.
          compiler.applyColumnRestriction(reqCols);
          compilers.put(reportKey, compiler);
        }
      }
    }
    return compilers;
  }

  protected BaseReportCompilerFactory createBaseReportCompilerFactory()
  {
    return new DefaultBaseReportCompilerFactory();
  }

  private void runCompilers(Collection<BaseReportCompiler> compilers)
  {
    for (BaseReportCompiler compiler : compilers)
    {
      // Every compiler, including the grouping one, receives the same date, period, grouping and
      // query parts before compile.
      compiler.setDate(getReportDate());
      compiler.setPeriod(getPeriodAdapter());
      compiler.setGrouping(getReport().getGrouping());
      compiler.applyQueryPart(getReport().getQueryParts());
      compiler.compile();
    }
  }

  private CustomReportTableModel createMasterTableModel(Map<String, BaseReportCompiler> compilers)
  {
    // The cast depends on createCompilers having put a GroupingBaseReportCompiler under this key,
    // which any override must keep.
    final GroupingBaseReportCompiler groupCompiler = (GroupingBaseReportCompiler)compilers.get(BaseReport.Group.name());
    Set<Object> identifiers = groupCompiler.getRowIdentifiers();
    List<CustomReportColumn> columns = getReport().getSequencedColumns();
    // Names are labels in sequence order, so a model column index equals the sequenced column
    // position.
    String[] names = new String[columns.size()];
    for (int i = 0; i < names.length; i++)
    {
      names[i] = columns.get(i).getLabel();
    }
    CustomReportTableModel masterTable = new CustomReportTableModel(names);
    masterTable.initData(identifiers.size());
    // With no grouping identifiers, the table has zero rows and no column is filled or culled.
    if (masterTable.getRowCount() > 0)
    {
      CustomReportColumnStuffer directStuffer = new DirectColumnStuffer();
      CustomReportColumnStuffer derivedStuffer = new DerivedColumnStuffer(getReport());
      List<CustomReportColumn> removeIfNulls = new ArrayList<CustomReportColumn>();
      for (CustomReportColumn column : columns)
      {
        if (CustomReportColumnType.Direct.equals(column.getColumnType()))
        {
          directStuffer.stuffColumn((DirectReportColumn)column,compilers,identifiers,masterTable);
          if (((DirectReportColumn)column).isRemoveIfNull())
          {
            removeIfNulls.add(column);
          }
        }
      }
      // derived columns are computed from the already filled direct columns
      for (CustomReportColumn column : columns)
      {
        if (CustomReportColumnType.Derived.equals(column.getColumnType()))
        {
          // Derived columns receive no compiler map and work only from the master table.
          derivedStuffer.stuffColumn((DerivedReportColumn)column,null,identifiers,masterTable);
        }
      }
      masterTable.cullNulls(removeIfNulls);
    }
    return masterTable;
  }


  public TableModel getData(CustomReportSeries series)
  {
    if (seriesReportMap != null)
    {
      // Gives null for a series that is not part of this report.
      return seriesReportMap.get(series);
    }
    else
    {
      throw new IllegalStateException("Call compile before attempting to access the reports");
    }
  }

  protected String createReportKey(BaseReport report, String subType)
  {
    // Example: Sales with sub type "X" gives "Sales__X". With "" or null it gives just "Sales".
    if (subType != null)
    {
      StringBuilder SB = new StringBuilder(report.name());
      if (subType != null && !subType.isEmpty())
      {
        SB.append("__").append(subType);
      }
      return SB.toString();
    }
    else
    {
      return report.name();
    }
  }

  public TableModel getDataFor(String dataSourceExpression)
  {
    // Returns the first series model whose data source equals the expression, or null when none
    // matches.
    for (CustomReportSeries series : seriesReportMap.keySet())
    {
      if (series.getDataSource().equals(dataSourceExpression))
      {
        return seriesReportMap.get(series);
      }
    }
    return null;
  }

}
