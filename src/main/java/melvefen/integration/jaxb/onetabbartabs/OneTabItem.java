/*
 * Holds one line of a tab as three XML attributes (amount, description and sundry reference),
 * which JAXB reads and writes straight from the fields.
 */
package melvefen.integration.jaxb.onetabbartabs;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "OneTabItem")
public class OneTabItem {

	/**
	 * A null value is left out when marshalling, so an item with no amount gets no amount
	 * attribute.
	 */
	@XmlAttribute
	protected Double amount;
	@XmlAttribute
	protected String description;
	@XmlAttribute
	protected String venueSundryRef;


	public Double getAmount() {
		return amount;
	}


	public void setAmount(Double value) {
		this.amount = value;
	}


	public String getDescription() {
		return description;
	}


	public void setDescription(String value) {
		this.description = value;
	}


	public String getVenueSundryRef() {
		return venueSundryRef;
	}


	public void setVenueSundryRef(String value) {
		this.venueSundryRef = value;
	}

}
