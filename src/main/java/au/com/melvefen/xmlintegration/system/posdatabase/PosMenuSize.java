/*
 * Declares no content of its own: its elements carry only what PropertiedEntity maps, and
 * PosMenuSizeRef points at instances by XML ID.
 */
package au.com.melvefen.xmlintegration.system.posdatabase;

import au.com.melvefen.xmlintegration.entity.PropertiedEntity;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PosMenuSize")
public class PosMenuSize extends PropertiedEntity {


}
