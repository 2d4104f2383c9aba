/**
 * Sets the XML namespace for the root elements and types declared in this package, separate from
 * the report package's namespace.
 */
@XmlSchema(namespace = "http://www.vendor.example/xmlintegration/voucher")
package melvefen.integration.jaxb.voucher;

import javax.xml.bind.annotation.XmlSchema;
