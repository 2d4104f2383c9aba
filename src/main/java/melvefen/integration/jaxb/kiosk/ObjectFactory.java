/*
 * JAXB registry for the kiosk export types; each create method returns a fresh empty instance of
 * one type. It declares no elements: WebKiosk carries its own root-element annotation and is the
 * document entry point, holding paths, properties, table groups and menus, and each menu in turn
 * holds combos and unit price levels. A JAXBContext built from this package finds the types
 * through these methods.
 */
package melvefen.integration.jaxb.kiosk;

import javax.xml.bind.annotation.XmlRegistry;

@XmlRegistry
public class ObjectFactory {

    public ObjectFactory() {
    }

    public WebKioskCourse createWebKioskCourse() {
        return new WebKioskCourse();
    }

    public WebKioskPage createWebKioskPage() {
        return new WebKioskPage();
    }

    public WebKioskPath createWebKioskPath() {
        return new WebKioskPath();
    }

    public WebKioskPageCombo createWebKioskPageCombo() {
        return new WebKioskPageCombo();
    }

    public WebKioskPageUnitPrice createWebKioskPageUnitPrice() {
        return new WebKioskPageUnitPrice();
    }

    public WebKioskPageClickable createWebKioskPageClickable() {
        return new WebKioskPageClickable();
    }

    public WebKioskUnitPriceLevel createWebKioskUnitPriceLevel() {
        return new WebKioskUnitPriceLevel();
    }

    public WebKioskMenuCombo createWebKioskMenuCombo() {
        return new WebKioskMenuCombo();
    }

    public WebKioskProperty createWebKioskProperty() {
        return new WebKioskProperty();
    }

    public WebKiosk createWebKiosk() {
        return new WebKiosk();
    }

    public WebKioskMenu createWebKioskMenu() {
        return new WebKioskMenu();
    }

    public WebTableGroup createWebTableGroup() {
        return new WebTableGroup();
    }

    public WebTable createWebTable() {
        return new WebTable();
    }
}
