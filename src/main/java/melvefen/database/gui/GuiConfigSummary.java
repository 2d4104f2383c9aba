package melvefen.database.gui;

import au.com.melvefen.persistence.PropertiedObject;

import melvefen.database.gui.configmanager.ComponentKey;

/**
 * A wrapper object which exposes a {@link ComponentKey} together with
 * its rows and columns, using the API for Rows/Columns stored in
 * a {@link GuiConfig}.
 * 
 * Access to the GetRows, SetRows and getColumns etc will be mapped via this object
 * to the GuiConfig entity.
 */
public class GuiConfigSummary implements PropertiedObject
{

    /**
     * One static Props instance is shared by every summary.
     */
    public static final Props Properties = new Props();
    
    public static class Props extends PropertiedObject.Props
    {
        public PropertiedObject.Property COMPONENT;
        public PropertiedObject.Property ROW_CONFIG;
        public PropertiedObject.Property COLUMN_CONFIG;
        public PropertiedObject.Property ROWS;
        public PropertiedObject.Property COLUMNS;
    }
    
    private ComponentKey component;    
    
    private GuiConfig rowConfig;
    private GuiConfig columnConfig;
    private Integer   rows;
    private Integer   columns;
    
    /**
     * No-argument constructor; properties filled through access
     * methods setColumns setRows and setComponent
     */
    public GuiConfigSummary()
    {}
    
    /**
     * Creates a component configuration set for the component,
     * giving it a number of rows and columns.
     * @param compName
     * @param row
     * @param col
     */
    public GuiConfigSummary(ComponentKey compName, Integer row, Integer col)
    {
        this.component = compName;
        this.rows = row;
        this.columns = col;
    }
    
    /**
     * The {@link ComponentKey} for this service component is wrapped
     * by this object
     */
    public ComponentKey getComponent()
    {
        return this.component;
    }
    
    /**
     * Replaces the {@link ComponentKey} for this service component;
     * wraps the entity in this object
     * @param component
     */
    public void setComponent(ComponentKey component)
    {
        this.component = component;
    }
    
    /**
     * The number of rows for this component's visual layout.
     * This value wraps the underlying {@link GuiConfig#getValue()} of
     * the row config when one is set
     */
    public Integer getRows()
    {
        if(this.rowConfig != null)
        {
            // Parsed from the config's string value, so "4" gives 4. A null or non-numeric value
            // throws NumberFormatException.
            return new Integer(this.rowConfig.getValue());
        }
        else
        {
            return this.rows;
        }
    }
    
    /**
     * Replaces the number rows for this component's visual layout.
     * The {@link GuiConfig#getValue()} is updated (this object
     * wraps that value for access through the API)
     * @param rows
     */
    public void setRows(Integer rows)
    {
        if(this.rowConfig != null)
        {
            // With a config attached, rows must be non-null. 4 is stored as "4", and the local
            // rows field is left untouched.
            this.rowConfig.setValue(rows.toString());
        }
        else
        {
            // Without a config, the value is kept locally. Once a row config is attached, getRows
            // reads the config instead and this local value is no longer visible.
            this.rows = rows;
        }
    }
    
    /**
     * The number of columns for this component's visual layout.
     * This value wraps the underlying {@link GuiConfig#getValue()} of
     * the column config when one is set
     */
    public Integer getColumns()
    {
        if(this.columnConfig != null)
        {
            // Same parsing as getRows: a null or non-numeric value throws NumberFormatException.
            return new Integer(this.columnConfig.getValue());
        }
        else
        {
            return this.columns;
        }
    }
  
    /**
     * Changes the number of columns associated with this Component.
     * This will update the column config's value when one is set
     * @param columns
     */
    public void setColumns(Integer columns)
    {
        if(this.columnConfig != null)
        {
            // columns must be non-null when a column config is attached.
            this.columnConfig.setValue(columns.toString());
        }
        else
        {
            this.columns = columns;
        }
    }
    
    /**
     * Gets a reference to the underlying GuiConfig used to store
     * the row value
     */
    public GuiConfig getRowConfig()
    {
        return this.rowConfig;
    }
    
    public void setRowConfig(GuiConfig rowConfig)
    {
        // Attaching a config does not copy the local rows value into it.
        this.rowConfig = rowConfig;
    }
    
    public GuiConfig getColumnConfig()
    {
        return this.columnConfig;
    }
    
    public void setColumnConfig(GuiConfig columnConfig)
    {
        // Attaching a config does not copy the local columns value into it.
        this.columnConfig = columnConfig;
    }

    @Override
    public Props getProperties()
    {
        return Properties;
    }

    @Override
    public <T> T getPropertyValue(PropertiedObject.Property<T> prop)
    {
        return PropertiedObject.PropsHelper.getPropertyValue(this, prop);
    }
}
