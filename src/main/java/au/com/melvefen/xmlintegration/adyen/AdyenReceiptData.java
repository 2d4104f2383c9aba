/*
 * JAXB-bound receipt line holding a character style, an end-of-line flag and the text, written as
 * CharacterStyle, EndOfLineFlag and Text in that order.
 */
package au.com.melvefen.xmlintegration.adyen;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "AdyenReceiptData", propOrder = {
    "characterStyle",
    "endOfLineFlag",
    "text"
})
public class AdyenReceiptData {
    @XmlElement(name = "CharacterStyle")
    protected String characterStyle;
    @XmlElement(name = "EndOfLineFlag")
    protected boolean endOfLineFlag;
    @XmlElement(name = "Text")
    protected String text;

    public String getCharacterStyle() {
        return characterStyle;
    }

    public void setCharacterStyle(String value) {
        this.characterStyle = value;
    }

    public boolean isEndOfLineFlag() {
        return endOfLineFlag;
    }

    public void setEndOfLineFlag(boolean value) {
        this.endOfLineFlag = value;
    }

    public String getText() {
        return text;
    }

    public void setText(String value) {
        this.text = value;
    }

}
