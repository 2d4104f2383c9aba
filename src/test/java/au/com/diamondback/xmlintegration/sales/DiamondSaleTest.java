/*
 * Marshals a DiamondSale holding one sales line and one finance transaction to XML through JAXB.
 * It checks element names and order in the text, then unmarshals that text and compares key
 * values.
 */
package au.com.diamondback.xmlintegration.sales;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.StringReader;
import java.io.StringWriter;
import java.math.BigDecimal;

import javax.xml.bind.JAXBContext;

import org.junit.Test;

public class DiamondSaleTest {

    @Test
    public void saleIsPostedAsXmlNamedAfterItsPropertiesAndReadBack() throws Exception {
        DiamondSale sale = new DiamondSale();
        sale.setSalesId("42");
        sale.setStatus("CLOSED");
        sale.setBookingId("B7");
        DiamondSalesItem item = new DiamondSalesItem();
        item.setSalesItemId("9");
        DiamondSalesLine line = new DiamondSalesLine();
        line.setSalesItem(item);
        sale.getSalesLines().add(line);
        DiamondFinanceTransaction txn = new DiamondFinanceTransaction();
        txn.setPaidAmount(new BigDecimal("12.50"));
        sale.getTransactions().add(txn);

        JAXBContext ctx = JAXBContext.newInstance(DiamondSale.class);
        StringWriter out = new StringWriter();
        ctx.createMarshaller().marshal(sale, out);
        String xml = out.toString();
        // The fragments fix names and order: the root is diamondSale, salesId is its first child,
        // and each list entry is written as an element named after its list.
        assertTrue(xml, xml.contains("<diamondSale><salesId>42</salesId>"));
        assertTrue(xml, xml.contains("<salesLines><salesItem><salesItemId>9</salesItemId></salesItem></salesLines>"));
        // The transaction's active flag is never set, yet it is still written as false, ahead of
        // paidAmount.
        assertTrue(xml, xml.contains("<transactions><active>false</active><paidAmount>12.50</paidAmount>"));

        // Reading the same text back must restore the booking id, the nested item id and the exact
        // amount 12.50.
        DiamondSale back = (DiamondSale) ctx.createUnmarshaller().unmarshal(new StringReader(xml));
        assertEquals("B7", back.getBookingId());
        assertEquals("9", back.getSalesLines().get(0).getSalesItem().getSalesItemId());
        assertEquals(new BigDecimal("12.50"), back.getTransactions().get(0).getPaidAmount());
    }
}
