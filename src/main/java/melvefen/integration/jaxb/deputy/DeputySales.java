package melvefen.integration.jaxb.deputy;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * Deputy sales data send as single json document
 * 
 *
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class DeputySales 
{
	/**
	 * Filled from the JSON "data" array. Unknown top-level keys are skipped, and an absent "data"
	 * key leaves this null.
	 */
	@JsonProperty("data")
	protected List<DeputySalesData> data;

	/**
	 * Get the list of sales data
	 */
	public List<DeputySalesData> getData()
	{
		return data;
	}

	/**
	 * Set the list of sales data
	 */
	public void setData(List<DeputySalesData> data)
	{
		this.data = data;
	}
	
	
}
