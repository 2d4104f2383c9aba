/*
 * Holds one sales record bound to XML purely through attributes, with no child elements or text
 * content. Field access means JAXB reads and writes the protected fields directly, so the
 * accessors below serve Java callers only, and logic added to them does not change the XML. The
 * class has no root-element annotation, so it is marshalled as content of another element or
 * wrapped in a JAXBElement, and the package ObjectFactory only supplies a no-argument instance.
 */
package melvefen.integration.jaxb.deputy;

import java.math.BigInteger;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "SalesData")
public class SalesData 
{

    /**
     * Optional attributes use reference types, so an attribute missing from the input leaves its
     * field null rather than a default value.
     */
    @XmlAttribute(name = "Created")
    protected XMLGregorianCalendar created;
    @XmlAttribute(name = "Creator")
    protected BigInteger creator;
    /**
     * required = true marks Date as mandatory in a schema generated from this class; unmarshalling
     * without schema validation still accepts input lacking it and leaves the field null.
     */
    @XmlAttribute(name = "Date", required = true)
    protected XMLGregorianCalendar date;
    @XmlAttribute(name = "Employee")
    protected BigInteger employee;
    @XmlAttribute(name = "Id", required = true)
    protected String id;
    @XmlAttribute(name = "Modified")
    protected XMLGregorianCalendar modified;
    @XmlAttribute(name = "OperationalUnit")
    protected BigInteger operationalUnit;
    @XmlAttribute(name = "Location")
    protected BigInteger location;
    
    /**
     * SalesAmount and SalesQty are primitive floats, so a missing attribute leaves 0.0,
     * indistinguishable from an explicit zero, and a value such as 0.1 is stored as the nearest
     * float.
     */
    @XmlAttribute(name = "SalesAmount", required = true)
    protected float salesAmount;
    @XmlAttribute(name = "SalesPayload")
    protected String salesPayload;
    @XmlAttribute(name = "SalesQty", required = true)
    protected float salesQty;
    @XmlAttribute(name = "SalesRef", required = true)
    protected String salesRef;
    @XmlAttribute(name = "Timestamp", required = true)
    protected XMLGregorianCalendar timestamp;

    public XMLGregorianCalendar getCreated() 
    {
        return created;
    }

    public void setCreated(XMLGregorianCalendar value) 
    {
        this.created = value;
    }

    public BigInteger getCreator() 
    {
        return creator;
    }

    public void setCreator(BigInteger value) 
    {
        this.creator = value;
    }

    public XMLGregorianCalendar getDate() 
    {
        return date;
    }

    public void setDate(XMLGregorianCalendar value) 
    {
        this.date = value;
    }

    public BigInteger getEmployee() 
    {
        return employee;
    }

    public void setEmployee(BigInteger value) 
    {
        this.employee = value;
    }

    public String getId() 
    {
        return id;
    }

    public void setId(String value) 
    {
        this.id = value;
    }

    public XMLGregorianCalendar getModified() 
    {
        return modified;
    }

    public void setModified(XMLGregorianCalendar value) 
    {
        this.modified = value;
    }

    public BigInteger getOperationalUnit() 
    {
        return operationalUnit;
    }

    public void setOperationalUnit(BigInteger value) 
    {
        this.operationalUnit = value;
    }

    public float getSalesAmount() 
    {
        return salesAmount;
    }

    public void setSalesAmount(float value) 
    {
        this.salesAmount = value;
    }

    public String getSalesPayload() 
    {
        return salesPayload;
    }

    public void setSalesPayload(String value) 
    {
        this.salesPayload = value;
    }

    public float getSalesQty() 
    {
        return salesQty;
    }

    public void setSalesQty(float value) 
    {
        this.salesQty = value;
    }

    public String getSalesRef() 
    {
        return salesRef;
    }

    public void setSalesRef(String value) 
    {
        this.salesRef = value;
    }

    public XMLGregorianCalendar getTimestamp() 
    {
        return timestamp;
    }

    public void setTimestamp(XMLGregorianCalendar value) 
    {
        this.timestamp = value;
    }

	/**
	 * Location binds like Employee and OperationalUnit: an optional arbitrary-precision integer
	 * attribute that is null when absent.
	 */
	public BigInteger getLocation()
	{
		return location;
	}

	public void setLocation(BigInteger location)
	{
		this.location = location;
	}
}
