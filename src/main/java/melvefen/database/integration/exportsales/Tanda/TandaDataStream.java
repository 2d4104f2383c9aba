package melvefen.database.integration.exportsales.Tanda;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * One datastream as listed by the Tanda datastreams endpoint. Only its id and name are read; the
 * other fields of the JSON are ignored.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class TandaDataStream
{
    private Long id;
    private String name;

    public Long getId()
    {
        return id;
    }

    public void setId(Long id)
    {
        this.id = id;
    }

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }
}
