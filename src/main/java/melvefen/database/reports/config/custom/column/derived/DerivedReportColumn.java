/*
 * Persists a custom report column whose content is an operation string instead of a base report
 * reference, stored under the "Derived" discriminator. The text lives in the operation column and
 * is returned as the data string. getColumnType reports Derived, which is how the compiler sends
 * these columns to the derived stuffer after all direct columns are filled.
 */
package melvefen.database.reports.config.custom.column.derived;

import au.com.melvefen.persistence.PropertiedObject;

import javax.persistence.Column;
import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;
import javax.persistence.Transient;

import melvefen.database.reports.config.custom.CustomReport;
import melvefen.database.reports.config.custom.column.CustomReportColumn;
import melvefen.database.reports.config.custom.column.CustomReportColumnType;

@Entity
@DiscriminatorValue(value = "Derived")
public class DerivedReportColumn extends CustomReportColumn
{

  public static final Props Properties = new Props();

  private String operation;

  public static class Props extends CustomReportColumn.Props
  {
    public PropertiedObject.Property<String> OPERATION;
  }

  /**
   * Leaves operation null until persistence or setOperation sets it.
   */
  public DerivedReportColumn()
  {
    super();
  }

  public DerivedReportColumn(CustomReport yourParent, String yourKey)
  {
    super(yourParent, yourKey);
    // The keyed constructor starts with an empty operation instead of null.
    operation = "";
  }

  @Column(name = "operation")
  public String getOperation()
  {
    return operation;
  }

  public void setOperation(String op)
  {
    // A null argument is ignored, so the previous operation stays in place.
    if (op != null)
    {
      this.operation = op;
    }
  }

  @Transient
  public CustomReportColumnType getColumnType()
  {
    return CustomReportColumnType.Derived;
  }

  @Transient
  public String getDataString()
  {
    if (operation != null)
    {
      return this.operation;
    }
    // Reached only after the no-argument constructor when no operation has been set.
    return "operation is null.";
  }
}
