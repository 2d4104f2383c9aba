/*
 * Registers the voucher transaction type with JAXB; its one method returns a new, empty
 * VoucherTxn.
 */
package melvefen.integration.jaxb.voucher;

import javax.xml.bind.annotation.XmlRegistry;

@XmlRegistry
public class ObjectFactory {

    public ObjectFactory() {
    }

    public VoucherTxn createVoucherTransaction() {
        return new VoucherTxn();
    }
}
