/*
 * Maps a menu section that holds MenuItem, MenuCombo and nested MenuSection children, so sections
 * form a tree of any depth; it adds no attributes beyond the inherited ID and label.
 */
package melvefen.integration.jaxb.online.menu;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "MenuSection", propOrder = { "menuItems", "menuCombos", "menuSections" })
public class MenuSection extends ExportEntity {

	@XmlElement(name = "MenuItem")
	protected List<MenuItem> menuItems;
	@XmlElement(name = "MenuCombo")
	protected List<MenuCombo> menuCombos;
	@XmlElement(name = "MenuSection")
	protected List<MenuSection> menuSections;

	public List<MenuItem> getMenuItems() {
		if (menuItems == null) {
			menuItems = new ArrayList<MenuItem>();
		}
		return this.menuItems;
	}

	public List<MenuCombo> getMenuCombos() {
		if (menuCombos == null) {
			menuCombos = new ArrayList<MenuCombo>();
		}
		return this.menuCombos;
	}

	// Returns the live list of child sections, created on first access; adding to it is how the
	// tree grows.
	public List<MenuSection> getMenuSections() {
		if (menuSections == null) {
			menuSections = new ArrayList<MenuSection>();
		}
		return this.menuSections;
	}
}
