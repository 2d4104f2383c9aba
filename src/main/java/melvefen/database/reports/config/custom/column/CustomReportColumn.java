/*
 * Abstract persistent base for a custom report column, stored in report_custom_column, where
 * column_type tells the concrete kinds apart. It holds the owning report, a display label, a
 * lowercase unique key, sequence and visibility, format, width, colours, a default value and flags
 * for totals and averages. Concrete kinds supply getColumnType and getDataString, and toString
 * returns the data string. It saves, deletes and reports changes as a child of its report through
 * PersistenceManager.
 */
package melvefen.database.reports.config.custom.column;

import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.persistence.PersistentObject;
import au.com.melvefen.persistence.Reference;
import au.com.melvefen.persistence.SaveContext;
import au.com.melvefen.persistence.SaveableChild;

import java.awt.Color;

import javax.persistence.Column;
import javax.persistence.DiscriminatorColumn;
import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.Transient;

import melvefen.database.reports.config.custom.CustomReport;

import org.hibernate.annotations.Type;

@Entity
@Table(name = "report_custom_column")
@DiscriminatorColumn(name = "column_type")
public abstract class CustomReportColumn extends PersistentObject implements SaveableChild
{
    public static final Props Properties = new Props();
    public static class Props extends PersistentObject.Props
    {
        public Property<CustomReport>           REPORT                      ;
        public Property<String>                 LABEL                       ;
        public Property<String>                 UNIQUE_KEY                  ;
        public Property                         SEQUENCE                    ;
        public Property                         VISIBLE                     ;
        public Property<String>                 FORMAT                      ;
        public Property<Boolean>                IN_AVERAGE                  ;
        public Property<Boolean>                IGNORE_ZEROS_IN_AVERAGE     ;
        public Property<Boolean>                IN_TOTAL                    ;
        public Property<Integer>                WIDTH                       ;
        public Property<Color>                  BACKGROUND                  ;
        public Property<Color>                  HEADER_BACKGROUND           ;
        public Property<String>                 DEFAULT_VALUE               ;
        /**
         * Derived properties for values computed by subclasses rather than read from their own
         * columns.
         */
        public DerivedProperty<CustomReportColumnType>  COLUMN_TYPE = new DerivedProperty<CustomReportColumnType>(CustomReportColumn.class, "columnType");
        public DerivedProperty<String>                  DATA_STRING = new DerivedProperty<String>(CustomReportColumn.class, "dataString");
    }

    private Reference<CustomReport> report              = createReference(Properties.REPORT);
    private String                  label               ;
    private String                  uniqueKey           ;
    private int                     sequence            ;
    private boolean                 visible             ;
    private String                  format              ;
    private String                  defaultValue        ;
    private Integer                 width               ;
    private boolean                 inTotal             ;
    private boolean                 inAverage           ;
    private boolean                 ignoreZerosInAverage;
    private Color                   background          ;
    private Color                   headerBackground    ;

    /** Default constructor required for loading from the database. */
    public CustomReportColumn() {}
    /**
     * A key is required: a null yourKey throws NullPointerException from toLowerCase. For example,
     * key AB is stored as ab. New columns start visible at sequence 1 with default value 0.0,
     * while format, width and colours stay null and the total and average flags false.
     */
    public CustomReportColumn(CustomReport parent, String yourKey)
    {
        this.report.set(parent);
        this.label          = "New Column";
        this.uniqueKey      = yourKey.toLowerCase();
        this.sequence       = 1;
        this.visible        = true;
        this.defaultValue   = "0.0";
    }

    @ManyToOne
    @JoinColumn(name = "fk_report_custom")
    public CustomReport getReport()         { return this.report.get(); }
    protected void setReport(CustomReport parent) { this.report.set(parent); }

    @Column(name = "label")
    public String getLabel()           { return this.label; }
    /**
     * A null label is ignored, so this setter cannot clear the label.
     */
    public void setLabel(String value) { if (value != null) {this.label = value; } }

    @Column(name = "sequence")
    public int getSequence()           { return this.sequence; }
    public void setSequence(int value) { this.sequence = value; }

    @Column(name = "visible")
    public boolean isVisible()           { return this.visible; }
    public void setVisible(boolean value) { this.visible = value; }

    @Column(name = "unique_key")
    public String getUniqueKey()           { return this.uniqueKey; }
    /**
     * Keys are lowercased here as in the constructor, so Ab and ab give the same stored key; null
     * leaves the current key.
     */
    public void setUniqueKey(String value) { if (value != null) { this.uniqueKey = value.toLowerCase(); } }

    @Column(name = "format")
    public String getFormat()           { return this.format; }
    public void setFormat(String value) { this.format = value; }

    @Column(name = "width")
    public Integer getWidth()           { return this.width; }
    /**
     * Width may be null; the constructor never sets it.
     */
    public void setWidth(Integer value) { this.width = value; }

    @Column(name = "in_average")
    public boolean isInAverage()           { return this.inAverage; }
    public void setInAverage(boolean value) { this.inAverage = value; }

    @Column(name = "ignore_zeros_in_average")
    public boolean isIgnoreZerosInAverage()           { return this.ignoreZerosInAverage; }
    public void setIgnoreZerosInAverage(boolean value) { this.ignoreZerosInAverage = value; }

    @Column(name = "in_total")
    public boolean isInTotal()           { return this.inTotal; }
    public void setInTotal(boolean value) { this.inTotal = value; }

    @Column(name = "background")
    @Type(type = "au.com.melvefen.persistence.hibernate.mapping.ColorMapping")
    public Color getBackground()          { return this.background; }
    public void  setBackground(Color value) { this.background = value; }

    @Column(name = "header_background")
    @Type(type = "au.com.melvefen.persistence.hibernate.mapping.ColorMapping")
    public Color getHeaderBackground()          { return this.headerBackground; }
    public void  setHeaderBackground(Color value) { this.headerBackground = value; }
    
    @Column(name = "default_value")
    public String getDefaultValue()          { return this.defaultValue; }
    public void  setDefaultValue(String value) { this.defaultValue = value; }

    @Transient
    public abstract CustomReportColumnType getColumnType();

    @Transient
    public abstract String getDataString();

    /**
     * Nothing is prepared before saving; save, delete and change checks delegate to
     * PersistenceManager with this column.
     */
    @Override
    public void prepareForSave(SaveContext context) {}

    @Override
    public void saveChild()         { PersistenceManager.saveChild(this); }

    @Override
    public boolean hasChildChanged() { return PersistenceManager.hasChildChanged(this); }

    @Override
    public void deleteChild()       { PersistenceManager.deleteChild(this); }

    /**
     * Returns the subclass's data string, so the output depends on the concrete column type.
     */
    @Override
    public String toString()  { return getDataString(); }
}
