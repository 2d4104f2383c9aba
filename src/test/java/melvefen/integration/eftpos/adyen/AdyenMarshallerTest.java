/*
 * AdyenMarshaller writes and reads Terminal API JSON. The tests check the output with a plain
 * Jackson tree and JSON pointer paths, so they do not rely on the marshaller's own reader. A
 * reversal request is written and read back. A sample payment response is read the way the EFTPOS
 * code reads it, through AdyenUtils helpers for additional data, receipt text and card notes.
 * AdyenPreauthMarshaller uses the lower-camel field names of the preauth messages.
 */
package melvefen.integration.eftpos.adyen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import au.com.melvefen.xmlintegration.adyen.AdyenMessage;
import au.com.melvefen.xmlintegration.adyen.AdyenPaymentResponse;
import au.com.melvefen.xmlintegration.adyen.AdyenPreauthMessage;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import org.junit.Test;

public class AdyenMarshallerTest {

    @Test
    public void reversalRequestIsWrittenInTerminalApiNamesAndReadBack() throws Exception {
        AdyenMessage msg = new AdyenMessage();
        // createReferencedPOIRequest builds a reversal that refers to the original transaction
        // T123 under the given header.
        msg.setSaleToPOIRequest(AdyenUtils.createReferencedPOIRequest(
                AdyenUtils.createHeader("3.0", "Service", "Reversal", "Request", "sale1", "svc1", "P400-1"), "T123"));

        String json = new AdyenMarshaller().marshal(msg);
        JsonNode req = new ObjectMapper().readTree(json).get("SaleToPOIRequest");
        assertEquals("P400-1", req.at("/MessageHeader/POIID").asText());
        assertEquals("Reversal", req.at("/MessageHeader/MessageCategory").asText());
        assertEquals("T123", req.at("/ReversalRequest/OriginalPOITransaction/POITransactionID/TransactionID").asText());
        // The reason is not passed in; the helper fills in MerchantCancel.
        assertEquals("MerchantCancel", req.at("/ReversalRequest/ReversalReason").asText());
        // JsonNode.get returns null only for an absent key; a key written as null would give a
        // NullNode. So this shows null parts are omitted, not written as null.
        assertTrue("null parts are left out", req.get("PaymentRequest") == null);

        AdyenMessage back = new AdyenMarshaller().unmarshal(json, AdyenMessage.class);
        assertEquals("sale1", back.getSaleToPOIRequest().getMessageHeader().getSaleID());
        assertEquals("T123", back.getSaleToPOIRequest().getReversalRequest().getOriginalPOITransaction().getPOITransactionID().getTransactionID());
    }

    @Test
    public void paymentResponseIsReadAsTheEftposCodeReadsIt() {
        String json = "{\"SaleToPOIResponse\":{\"MessageHeader\":{\"POIID\":\"P400-1\"},\"PaymentResponse\":{"
                + "\"Response\":{\"Result\":\"Success\",\"AdditionalResponse\":\"cardType=visa&pspReference=881\"},"
                + "\"POIData\":{\"POITransactionID\":{\"TransactionID\":\"oRef.1\",\"TimeStamp\":\"2024-01-01T10:00:00\"}},"
                + "\"PaymentResult\":{\"PaymentInstrumentData\":{\"CardData\":{\"MaskedPan\":\"411111 **** 1111\"}},"
                + "\"AmountsResp\":{\"AuthorizedAmount\":12.5,\"TipAmount\":2}},"
                + "\"PaymentReceipt\":{\"OutputContent\":{\"OutputText\":[{\"EndOfLineFlag\":true,\"Text\":\"name=TOTAL&value=%2412.50\"}]}}}}}";

        AdyenMessage msg = new AdyenMarshaller().unmarshal(json, AdyenMessage.class);
        AdyenPaymentResponse resp = msg.getSaleToPOIResponse().getPaymentResponse();
        assertEquals("Success", resp.getResponse().getResult());
        // cardType is read out of the query-string-style AdditionalResponse,
        // "cardType=visa&pspReference=881".
        assertEquals("visa", AdyenUtils.getDataProperty(msg.getSaleToPOIResponse(), "cardType"));
        // The JSON name POITransactionID is read through getPoiTransactionID.
        assertEquals("oRef.1", resp.getPOIData().getPoiTransactionID().getTransactionID());
        // TipAmount 2 comes back as a BigDecimal whose plain string is "2".
        assertEquals("2", resp.getPaymentResult().getAmountsResp().getTipAmountSafe().toPlainString());
        // CashBackAmount is absent from the JSON, and the Safe getter returns 0 instead of null.
        assertEquals("0", resp.getPaymentResult().getAmountsResp().getCashBackAmountSafe().toPlainString());
        assertEquals(1, resp.getPaymentReceipt().length);
        // The receipt line "name=TOTAL&value=%2412.50" is percent-decoded (%24 is "$") and
        // formatted as "name: value". It ends with a newline because EndOfLineFlag is true.
        assertEquals("TOTAL: $12.50\n", AdyenUtils.getReceiptData(resp.getPaymentReceipt()[0]));
        // The masked PAN "411111 **** 1111" comes back re-spaced in blocks of four with a trailing
        // space.
        assertEquals("4111 11** **** 1111 ", AdyenUtils.createCardNoteString(resp, false));
    }

    @Test
    public void preauthMessagesKeepTheirOwnNames() throws Exception {
        String json = new AdyenPreauthMarshaller().marshal(AdyenUtils.createRequest(0, "Merch1", "ref1", "Tab"));
        JsonNode node = new ObjectMapper().readTree(json);
        // Preauth requests use lower-camel names such as merchantAccount and reference, unlike the
        // capitalised Terminal API names above.
        assertEquals("Merch1", node.get("merchantAccount").asText());
        assertEquals("ref1", node.get("reference").asText());

        AdyenPreauthMessage r = new AdyenPreauthMarshaller().unmarshal(
                "{\"response\":\"Authorised\",\"additionalData\":{\"adjustAuthorisationData\":\"blob\"}}", AdyenPreauthMessage.class);
        assertEquals("Authorised", r.getResponse());
        // The nested additionalData object is bound to its own type and read through
        // getAdditionalData.
        assertEquals("blob", r.getAdditionalData().getAdjustAuthorisationData());
    }
}
