/*
 * Payment instrument part of a payment result, holding only card data.
 */
package au.com.melvefen.xmlintegration.adyen;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "AdyenPaymentInstrumentData", propOrder = {
    "cardData"
})
public class AdyenPaymentInstrumentData {
    // Null when CardData is absent, so reaching the masked card number takes a null check at each
    // level.
    @XmlElement(name = "CardData")
    protected AdyenCardData cardData;

    public AdyenCardData getCardData() {
        return cardData;
    }

    public void setCardData(AdyenCardData value) {
        this.cardData = value;
    }

}
