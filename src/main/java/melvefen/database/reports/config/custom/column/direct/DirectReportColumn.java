/*
 * Persists a custom report column that copies one property of a base report, stored under the
 * "Direct" discriminator. The base report, an optional sub type and the property name together say
 * where the value comes from, and getDataString renders them as source.property. reportKey is not
 * persisted. The compiler assigns it, and changing the base report or sub type clears it so a
 * stale key is not kept.
 */
package melvefen.database.reports.config.custom.column.direct;

import au.com.melvefen.persistence.PropertiedObject;

import javax.persistence.Column;
import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.Transient;

import melvefen.database.reports.config.custom.CustomReport;
import melvefen.database.reports.config.custom.column.CustomReportColumn;
import melvefen.database.reports.config.custom.column.CustomReportColumnType;

@Entity
@DiscriminatorValue(value = "Direct")
public class DirectReportColumn extends CustomReportColumn
{

  public static final Props Properties = new Props();

  public static class Props extends CustomReportColumn.Props
  {
    public PropertiedObject.Property<BaseReport> BASE_REPORT;
    public PropertiedObject.Property<String> SUB_TYPE;
    public PropertiedObject.Property<String> BASE_REPORT_PROPERTY;
    public PropertiedObject.Property REMOVE_IF_NULL;
    public PropertiedObject.Property<Boolean> OMIT_GROUP;
  }

  private BaseReport baseReport;
  private String subType;
  private String baseReportProperty;
  private boolean removeIfNull;
  private boolean omitGroup;
  private transient String reportKey;

  /**
   * Leaves baseReport and baseReportProperty null. Only the keyed constructor sets the Sales and
   * Current-Total defaults.
   */
  @Deprecated
  public DirectReportColumn()
  {
    super();
    omitGroup = false;
  }

  public DirectReportColumn(CustomReport parent, String key)
  {
    super(parent, key);
    omitGroup = false;
    baseReport = BaseReport.Sales;
    baseReportProperty = "Current-Total";
  }

  @Transient
  public CustomReportColumnType getColumnType()
  {
    return CustomReportColumnType.Direct;
  }

  @Column(name = "base_report")
  @Enumerated(EnumType.STRING)
  public BaseReport getBaseReport()
  {
    return baseReport;
  }

  public void setBaseReport(BaseReport baseReport)
  {
    // Null falls back to Sales, so baseReport is never null after this setter runs.
    this.baseReport = (baseReport != null ? baseReport : BaseReport.Sales);
    reportKey = null;
  }
  
  @Column(name ="sub_type")
  public String getSubType()
  {
    return this.subType;
  }

  public void setSubType(String value)
  {
    this.subType = value;
    // Clears the cached key because the key is built from base report and sub type.
    this.reportKey = null;
  }

  @Transient
  public String getReportKey()
  {
    return reportKey;
  }

  public void setReportKey(String value)
  {
    this.reportKey = value;
  }

  @Column(name = "base_report_property")
  public String getBaseReportProperty()
  {
    return baseReportProperty;
  }

  public void setBaseReportProperty(String value)
  {
    // Null is stored as "No-Property" instead.
    this.baseReportProperty = (value != null ? value : "No-Property");
  }

  @Column(name = "omit_group")
  public boolean isOmitGroup()
  {
    return omitGroup;
  }

  public void setOmitGroup(boolean value)
  {
    this.omitGroup = value;
  }

  @Column(name = "remove_if_null")
  public boolean isRemoveIfNull()
  {
    return removeIfNull;
  }

  public void setRemoveIfNull(boolean value)
  {
    this.removeIfNull = value;
  }

  @Transient
  public String getDataString()
  {
    // Possible after the deprecated constructor, which leaves baseReport unset.
    if (baseReport == null)
    {
      return "baseReport is null";
    }
    StringBuilder SB = new StringBuilder();
    // Flexi columns are identified by their sub type rather than the base report name
    if (BaseReport.Flexi.equals(baseReport))
    {
      SB.append(subType);
    }
    else
    {
      SB.append(baseReport.name());
    }
    // Example: Sales with property Current-Total gives "Sales.Current-Total". Flexi with sub type
    // X gives "X.Current-Total", and a null sub type prints as "null".
    SB.append(".").append(baseReportProperty);
    return SB.toString();
  }

}
