package melvefen.integration.jaxb.deputy;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.math.BigInteger;

/**
 * A single sales entry in Deputy sales data
 * 
 *
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class DeputySalesData 
{
	/**
	 * This is a primitive, so a missing "timestamp" key stays 0. Jackson's default settings also
	 * read a JSON null as 0, so 0 cannot be told apart from absent.
	 */
	@JsonProperty("timestamp")
	protected long timestamp;
	
	/**
	 * BigInteger accepts ids of any length. Like employee and location, this stays null when the
	 * key is absent.
	 */
	@JsonProperty("area")
	protected BigInteger area;
	
	@JsonProperty("type")
	protected String type;
	
	@JsonProperty("reference")
	protected String reference;
	
	/**
	 * A float keeps only about seven significant digits, so 123456.78 is stored as 123456.78125. A
	 * missing key reads as 0.
	 */
	@JsonProperty("value")
	protected float value;
	
	@JsonProperty("employee")
	protected BigInteger employee;
	
	@JsonProperty("location")
	protected BigInteger location;
	
	/**
	 * Get the timestamp
	 * @return
	 */
	public long getTimestamp()
	{
		return timestamp;
	}
	
	/**
	 * Sets the timestamp
	 * @param timestamp
	 */
	public void setTimestamp(long timestamp)
	{
		this.timestamp = timestamp;
	}
	
	/**
	 * Get the area number
	 * @return
	 */
	public BigInteger getArea()
	{
		return area;
	}
	
	/**
	 * Set the area number
	 * @param area
	 */
	public void setArea(BigInteger area)
	{
		this.area = area;
	}
	
	/**
	 * Get sales type
	 * @return
	 */
	public String getType()
	{
		return type;
	}
	
	/**
	 * Set sales type
	 * @param type
	 */
	public void setType(String type)
	{
		this.type = type;
	}
	
	/**
	 * Get reference
	 * @return
	 */
	public String getReference()
	{
		return reference;
	}
	
	/**
	 * Set reference;
	 * @param reference
	 */
	public void setReference(String reference)
	{
		this.reference = reference;
	}
	
	/**
	 * Get value
	 * @return
	 */
	public float getValue()
	{
		return value;
	}
	
	/**
	 * Set value
	 * @param value
	 */
	public void setValue(float value)
	{
		this.value = value;
	}
	
	/**
	 * Get employeeid
	 * @return
	 */
	public BigInteger getEmployee()
	{
		return employee;
	}
	
	/**
	 * set employeeid
	 * @param employee
	 */
	public void setEmployee(BigInteger employee)
	{
		this.employee = employee;
	}

	public BigInteger getLocation()
	{
		return location;
	}

	public void setLocation(BigInteger location)
	{
		this.location = location;
	}
	
}
