/*
 * Wraps repeated BrandingTheme child elements in one list.
 */
package melvefen.integration.jaxb.xero;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ArrayOfBrandingTheme", propOrder = { "brandingTheme" })
public class ArrayOfBrandingTheme {

    // JAXB writes this field directly when reading. When it is null or empty, no BrandingTheme
    // elements appear in the output.
    @XmlElement(name = "BrandingTheme")
    protected List<BrandingTheme> brandingTheme;

    /**
     * The live list, created on first access.
     */
    public List<BrandingTheme> getBrandingTheme() {
        // Lacking a setter, callers modify the list returned here.
        if (brandingTheme == null) {
            brandingTheme = new ArrayList<BrandingTheme>();
        }
        return this.brandingTheme;
    }

}
