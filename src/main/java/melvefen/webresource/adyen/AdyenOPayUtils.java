/*
 * Builds Adyen sale-to-POI payment requests, reads key=value properties out of Adyen response
 * strings, formats masked card numbers into notes, and keeps a process-wide registry linking
 * transaction UUIDs to FinanceUnit values. addTypeToUUID records a UUID, and a later
 * getFinanceUnitFor with a payment carrying that UUID returns the unit and removes the entry. Both
 * methods synchronize on the shared list. createPaymentPOIRequest assembles sale data, amounts and
 * an optional card acquisition reference, and then createRequest wraps them with the message
 * header.
 */
package melvefen.webresource.adyen;

import au.com.melvefen.util.Pair;
import au.com.melvefen.xmlintegration.adyen.AdyenAmountReq;
import au.com.melvefen.xmlintegration.adyen.AdyenMessageHeader;
import au.com.melvefen.xmlintegration.adyen.AdyenPOITxnID;
import au.com.melvefen.xmlintegration.adyen.AdyenPaymentData;
import au.com.melvefen.xmlintegration.adyen.AdyenPaymentRequest;
import au.com.melvefen.xmlintegration.adyen.AdyenPaymentResponse;
import au.com.melvefen.xmlintegration.adyen.AdyenPaymentTransaction;
import au.com.melvefen.xmlintegration.adyen.AdyenSaleData;
import au.com.melvefen.xmlintegration.adyen.AdyenSaleToPOIRequest;
import au.com.melvefen.xmlintegration.adyen.AdyenSaleToPOIResponse;
import au.com.melvefen.xmlintegration.adyen.AdyenSaleTransactionID;
import au.com.payback.xmlintegration.payattable.PaTPaymentResult;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import melvefen.MelveFen;
import melvefen.database.finance.transactions.FinanceUnit;

public class AdyenOPayUtils {
    
    /**
     * Shared by all threads and guarded by synchronizing on the list itself. Duplicate UUIDs are
     * allowed, and lookups take the first match.
     */
    private static final List<Pair<String, FinanceUnit>> uuidTypes = new ArrayList<>();
    
    public static void addTypeToUUID(String uuid, FinanceUnit unit) {
        synchronized (uuidTypes) {
            uuidTypes.add(new Pair(uuid, unit));
        }
    }

    /**
     * Produces an ampersand-joined key=value string. businessName and businessInfo are joined by "
     * - ", and Version is used for both the platform and merchant application versions.
     */
    private static String createSaleToAcquirerData(String businessName, String businessInfo, String Version){
        return "applicationInfo.externalPlatform.name="+businessName+" - "+businessInfo+"&applicationInfo.externalPlatform.version="+Version
        +"&applicationInfo.externalPlatform.integrator=Tillcraft"
        +"&applicationInfo.merchantApplication.name=Tillcraft POS"
        +"&applicationInfo.merchantApplication.version="+Version;
    }
    
    /**
     * Decodes five percent escapes with regex replaceAll. Only the lowercase forms %3a, %2a and
     * %2f are matched, and other escapes are left untouched. The replacement "\\$" is needed
     * because a bare $ in a replacement string is read as a group reference.
     */
    public static String cleanHTMLCharacters(String s) {
        String toReturn = s.replaceAll("%20", " ");
        toReturn = toReturn.replaceAll("%24", "\\$");
        toReturn = toReturn.replaceAll("%3a", ":");
        toReturn = toReturn.replaceAll("%2a", "*");
        toReturn = toReturn.replaceAll("%2f", "/");
        return toReturn;
    }
    
    public static AdyenSaleToPOIRequest createPaymentPOIRequest(AdyenMessageHeader header, String txnID, BigDecimal amount, BigDecimal tipAmt,
            BigDecimal cashAmt, String cardAcqTimeStamp, String cardAcqID, String businessName, String businessInfo, String Version) {
        AdyenPaymentRequest req = new AdyenPaymentRequest();
        
        AdyenSaleData salesData = new AdyenSaleData();
        salesData.setSaleToAcquirerData(createSaleToAcquirerData(businessName, businessInfo, Version));
        
        AdyenSaleTransactionID transID = new AdyenSaleTransactionID();
        transID.setTransactionID(txnID);
        // With the "yyy" pattern SimpleDateFormat still prints the full year. The +11:00 offset is
        // literal text, not computed from the local zone.
        transID.setTimeStamp(new SimpleDateFormat("yyy-MM-dd'T'HH:mm:ss'+11:00'").format(new Date()));
        
        salesData.setSaleTransactionID(transID);
        req.setSaleData(salesData);
        
        AdyenPaymentTransaction pTxn = new AdyenPaymentTransaction();
        AdyenAmountReq  aReq = new AdyenAmountReq();
        aReq.setCurrency("AUD");
        aReq.setRequestedAmount(amount);
        
        // The card acquisition reference is attached only when both its timestamp and id are
        // present, and the split payment flag is always false.
        if(cardAcqTimeStamp != null && cardAcqID!=null) {
            AdyenPaymentData data = new AdyenPaymentData();
            data.setCardAcquisitionReference(createPOITxnID(cardAcqTimeStamp, cardAcqID));
            data.setSplitPaymentFlag(false);
            req.setPaymentData(data);
        }

        // Tip and cashback amounts are set only when strictly positive, so zero, negative or null
        // values are left off the request.
        if(tipAmt != null && tipAmt.compareTo(BigDecimal.ZERO)>0){
            aReq.setTipAmount(tipAmt);
        }
        if(cashAmt != null && cashAmt.compareTo(BigDecimal.ZERO)>0){
            aReq.setCashBackAmount(cashAmt);
        }

        pTxn.setAmountsReq(aReq);
        
        req.setPaymentTransaction(pTxn);
        
        return createRequest(header, req);
    }
    
    private static AdyenSaleToPOIRequest createRequest(AdyenMessageHeader header,
            AdyenPaymentRequest req) {
        AdyenSaleToPOIRequest aReq = new AdyenSaleToPOIRequest();
        aReq.setMessageHeader(header);
        
        aReq.setPaymentRequest(req);
                
        return aReq;
    }
    
    private static AdyenPOITxnID createPOITxnID(String t, String Id) {
        AdyenPOITxnID poi = new AdyenPOITxnID();
        poi.setTransactionID(Id);
        poi.setTimeStamp(t);
        return poi;
    }
    
    /**
     * Checks the payment response first, then the reversal response, then the card acquisition
     * response, and reads from the first one present. It returns "" when none is present, but null
     * when the property is absent, so callers must handle both.
     */
    public static String getDataProperty(AdyenSaleToPOIResponse r, String property) {
        if(r.getPaymentResponse() != null) {
            return getDataPropertyValue(property, r.getPaymentResponse().getResponse().getAdditionalResponse());
        }
        else if (r.getReversalResponse() != null) {
            return getDataPropertyValue(property, r.getReversalResponse().getResponse().getAdditionalResponse());
        }
        else if (r.getCardAcquisitionResponse() != null) {
            return getDataPropertyValue(property, r.getCardAcquisitionResponse().getResponse().getAdditionalResponse());
        }
        return "";
    }
    
    /**
     * Splits on '&' and then on '='. For example, property "b" in "a=1&b=2" gives "2". Only the
     * text between the first and second '=' is returned, and the first matching key wins.
     */
    private static String getDataPropertyValue(String property, String additionalResponse) {
        String[] properties = additionalResponse.split("&");
        
        for(String prop : properties) {
            if(prop.split("=")[0].equals(property) ) {
                return prop.split("=")[1];
            }
        }
        
        return null;
    }
    
    public static String createCardNoteString(AdyenPaymentResponse r, boolean maskStart) {

        try {
            // A missing payment result or instrument data gives an empty note, and any exception
            // in the body is logged and also gives "".
            if(r.getPaymentResult() == null || r.getPaymentResult().getPaymentInstrumentData() == null)
                return "";

            String cardData = r.getPaymentResult().getPaymentInstrumentData().getCardData().getMaskedPan();

            // With maskStart, each leading character is turned into '*' until the first existing
            // '*'. Because earlier positions are already '*', replaceFirst always hits the current
            // index.
            if(maskStart) {
                int index = 0;
                while(cardData.charAt(index) != '*') {
                    cardData = cardData.replaceFirst(""+cardData.charAt(index), "*");
                    index ++;
                }
            }
            cardData = cardData.replaceAll(" ", "*");

            // indexStart starts at 3 and grows by 5, so each inserted space follows four more
            // characters, counting the space already added.
            int indexStart = 3;
            for(int i=0;i<cardData.length();i++){

                if((cardData.indexOf(i) != '*' && cardData.indexOf(i)!=' ')&&i==indexStart){
                    cardData = cardData.substring(0,indexStart+1)+" "+cardData.substring(indexStart+1);
                    indexStart += 5;
                }

            }

            return cardData;

        }
        catch(Exception ex){
            MelveFen.LOG.error("Error extracting masked pan",ex);
            return "";
        }

        
    }
    
    /**
     * Scans the registry linearly for the payment's transaction UUID and returns its unit, or null
     * when none is registered. Because the match is removed, a second call for the same UUID
     * returns null.
     */
    public static FinanceUnit getFinanceUnitFor(PaTPaymentResult payment) {
        FinanceUnit unit = null;
        synchronized (uuidTypes) {
            Pair<String, FinanceUnit> found = null;
            for (Pair<String, FinanceUnit> uuidType : uuidTypes) {
                if (uuidType.key.equals(payment.getTransactionUuid())) {
                    found = uuidType;
                    break;
                }
            }
            if (found != null) {
                unit = found.value;
                // The removal happens under the same lock as the search, so two threads cannot
                // both claim one entry.
                uuidTypes.remove(found);
            }
            return unit;
        }
    }
}
