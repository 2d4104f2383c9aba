package melvefen.integration.jaxb.online.sales;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

/**
 * This object contains factory methods for each 
 * Java content interface and Java element interface 
 * in the melvefen.integration.jaxb.online.sales package. 
 * <p>An ObjectFactory allows you to programatically 
 * construct new instances of the Java representation 
 * for XML content. The Java representation of XML 
 * content can consist of schema derived interfaces 
 * and classes representing the binding of schema 
 * type definitions, element declarations and model 
 * groups.  Factory methods for each of these are 
 * provided in this class.
 * 
 */
@XmlRegistry
public class ObjectFactory {

	/**
	 * The empty namespace makes email an unqualified element. This matches the other child
	 * elements of this package, which stay unqualified because the package schema sets no
	 * elementFormDefault.
	 */
	private final static QName _ExportCustomerEmail_QNAME = new QName("", "email");

	/**
	 * Create a new ObjectFactory that can be used to create new instances of schema
	 * derived classes for package: melvefen.integration.jaxb.online.sales
	 * 
	 */
	public ObjectFactory() {
	}

	/**
	 * Create an instance of {@link MelveFenSale }
	 * 
	 */
	public MelveFenSale createMelveFenSale() {
		// JAXB consults this registry when a context is built from the package name. Each create
		// method calls the no-argument constructor and sets nothing on the new instance.
		return new MelveFenSale();
	}

	/**
	 * Create an instance of {@link ExportCustomer }
	 * 
	 */
	public ExportCustomer createExportCustomer() {
		return new ExportCustomer();
	}

	/**
	 * Create an instance of {@link LineItem }
	 * 
	 */
	public LineItem createLineItem() {
		return new LineItem();
	}

	/**
	 * Create an instance of {@link OnlinePrePayment }
	 * 
	 */
	public OnlinePrePayment createOnlinePrePayment() {
		return new OnlinePrePayment();
	}

	/**
	 * Create an instance of {@link ExportSalesPriceAdjustment }
	 * 
	 */
	public ExportSalesPriceAdjustment createExportSalesPriceAdjustment() {
		return new ExportSalesPriceAdjustment();
	}

	/**
	 * Create an instance of {@link ExportMenuUnitDesc }
	 * 
	 */
	public ExportMenuUnitDesc createExportMenuUnitDesc() {
		return new ExportMenuUnitDesc();
	}

	/**
	 * Create an instance of {@link PersonName }
	 * 
	 */
	public PersonName createPersonName() {
		return new PersonName();
	}

	/**
	 * Create an instance of {@link ExportSalesCombo }
	 * 
	 */
	public ExportSalesCombo createExportSalesCombo() {
		return new ExportSalesCombo();
	}

	/**
	 * Create an instance of {@link Address }
	 * 
	 */
	public Address createAddress() {
		return new Address();
	}

	/**
	 * Create an instance of {@link MenuRef }
	 * 
	 */
	public MenuRef createMenuRef() {
		return new MenuRef();
	}

	/**
	 * Create an instance of {@link ExportSalesPartialItem }
	 * 
	 */
	public ExportSalesPartialItem createExportSalesPartialItem() {
		return new ExportSalesPartialItem();
	}

	/**
	 * Create an instance of {@link ExportSalesItem }
	 * 
	 */
	public ExportSalesItem createExportSalesItem() {
		return new ExportSalesItem();
	}

	/**
	 * Create an instance of {@link ExportSaleAdds }
	 * 
	 */
	public ExportSaleAdds createExportSaleAdds() {
		return new ExportSaleAdds();
	}

	/**
	 * Create an instance of {@link ExportSaleIngredientRemove }
	 * 
	 */
	public ExportSaleIngredientRemove createExportSaleIngredientRemove() {
		return new ExportSaleIngredientRemove();
	}

	/**
	 * Create an instance of {@link ExportSaleOption }
	 * 
	 */
	public ExportSaleOption createExportSaleOption() {
		return new ExportSaleOption();
	}

	/**
	 * Create an instance of {@link ExportSaleRemoves }
	 * 
	 */
	public ExportSaleRemoves createExportSaleRemoves() {
		return new ExportSaleRemoves();
	}

	/**
	 * Create an instance of {@link ExportCustomerRef }
	 * 
	 */
	public ExportCustomerRef createExportCustomerRef() {
		return new ExportCustomerRef();
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}
	 * 
	 */
	@XmlElementDecl(namespace = "", name = "email", scope = ExportCustomer.class)
	public JAXBElement<String> createExportCustomerEmail(String value) {
		// The scope limits this declaration to email elements inside ExportCustomer. Wrapping the
		// string in JAXBElement carries the element name with the value. A null value marshals as
		// an element marked xsi:nil rather than being dropped.
		return new JAXBElement<String>(_ExportCustomerEmail_QNAME, String.class, ExportCustomer.class, value);
	}

}
