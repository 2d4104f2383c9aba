/*
 * Maps the single row of config_integration_starfleet, which holds a directory path plus input and
 * output file names. getInstance returns the shared instance from a SingletonReference and casts
 * it from the raw Reference type. All three values have public getters and setters that store
 * whatever they are given, null included, without checks.
 */
package melvefen.database.integration;

import au.com.melvefen.persistence.DBMapping;
import au.com.melvefen.persistence.PersistentObject;
import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.persistence.Reference;
import au.com.melvefen.persistence.reference.SingletonReference;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

import org.hibernate.annotations.AccessType;

@Entity()
@Table(name="config_integration_starfleet")
@AccessType("property")
@DBMapping(DBMapping.Mapping.Row)
public class StarfleetConfiguration extends PersistentObject
{
    /**
     * String-typed handles for the three mapped attributes.
     */
    public static class Props extends PersistentObject.Props
    {
        public PropertiedObject.Property<String> FILE_PATH;
        public PropertiedObject.Property<String> INPUT_FILE_NAME;
        public PropertiedObject.Property<String> OUTPUT_FILE_NAME;
    }

    public static final Props Properties = new Props();

    /**
     * Raw Reference type, so getInstance has to cast the result.
     */
    private static Reference instance = new SingletonReference<StarfleetConfiguration>(StarfleetConfiguration.class);

    /**
     * File names are kept apart from the path, and this class never joins them into a full file
     * location; that is left to callers.
     */
    private String outputFileName;
    private String inputFileName;
    private String filePath;

    public static StarfleetConfiguration getInstance()
    {
        return (StarfleetConfiguration) instance.get();
    }

    @Column(name="Output File")
    public String getOutputFileName()
    {
        return outputFileName;
    }

    public void setOutputFileName(String outputFileName)
    {
        this.outputFileName = outputFileName;
    }

    @Column(name="Input File")
    public String getInputFileName()
    {
        return inputFileName;
    }

    public void setInputFileName(String inputFileName)
    {
        this.inputFileName = inputFileName;
    }

    @Column(name="File Path")
    public String getFilePath()
    {
        return filePath;
    }

    public void setFilePath(String filePath)
    {
        this.filePath = filePath;
    }
}
