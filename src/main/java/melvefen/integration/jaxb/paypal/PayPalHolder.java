/*
 * Groups a list of PayPalLocation and a list of PayPalTab into one bound type; propOrder writes
 * the locations elements before the tabs elements, one repeated element per list entry.
 */
package melvefen.integration.jaxb.paypal;

import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PayPalHolder", propOrder = {
    "locations",
    "tabs"
})
public class PayPalHolder {

    protected List<PayPalLocation> locations;
    protected List<PayPalTab> tabs;

	// Returns the stored list as is, so it is null until setLocations is called or unmarshalling
	// fills it; getTabs behaves the same way.
	public List<PayPalLocation> getLocations() {
		return locations;
	}

	public void setLocations(List<PayPalLocation> locations) {
		this.locations = locations;
	}

	public List<PayPalTab> getTabs() {
		return tabs;
	}

	public void setTabs(List<PayPalTab> tabs) {
		this.tabs = tabs;
	}

 
}
