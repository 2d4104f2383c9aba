/**
 * Sets the default namespace that JAXB gives this package's root elements and schema types.
 */
@XmlSchema(namespace = "http://www.pos-vendor.example/xmlintegration/public/SaleOrder")
package melvefen.integration.jaxb.online.sales;

import javax.xml.bind.annotation.XmlSchema;
