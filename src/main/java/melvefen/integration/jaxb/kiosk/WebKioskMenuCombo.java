/*
 * Binds one combo entry of a kiosk menu as XML attributes, adding combo_id, combo_icon and
 * combo_alias to the ID and label inherited from ExportEntity. All fields are reference types, so
 * attributes missing from input stay null. Without an XmlType annotation, JAXB falls back to a
 * default type name derived from the class name.
 */
package melvefen.integration.jaxb.kiosk;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;

@XmlAccessorType(XmlAccessType.FIELD)
public class WebKioskMenuCombo extends ExportEntity
{

    @XmlAttribute(name = "combo_id")
    protected Long comboId;
    
    @XmlAttribute(name = "combo_icon")
    protected String comboIcon;
    
    @XmlAttribute(name = "combo_alias")
    protected String comboAlias;
    
    public Long getComboId()
    {
        return comboId;
    }

    public void setComboId(Long value)
    {
        this.comboId = value;
    }
    
    public String getComboIcon()
    {
        return comboIcon;
    }

    public void setComboIcon(String value)
    {
        this.comboIcon = value;
    }
    
    public String getComboAlias()
    {
        return comboAlias;
    }

    public void setComboAlias(String value)
    {
        this.comboAlias = value;
    }
}
