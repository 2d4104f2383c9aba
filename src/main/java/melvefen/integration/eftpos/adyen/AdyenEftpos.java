/*
 * Drives an Adyen payment terminal and Adyen's online modification endpoints for the point-of-sale
 * payment manager. It turns each EftposRequest or PreauthRequest into Adyen messages and turns the
 * replies into EftposResult or PreauthResult objects. performTransaction routes reversals,
 * negative-amount refunds and payments, while performPreauth sends opening pre-auths to the
 * terminal and top-ups, captures and cancels to the online endpoints. Before most requests a short
 * clock-based reference is saved on the configured VirtualEftpos and cleared after successful
 * payments, refunds and full reversals, so a reference still present later marks an interrupted
 * transaction that printInterruptedTransaction can query and reprint. configureEftpos must run
 * first, because every message reads merchant, terminal and testing settings from that
 * VirtualEftpos.
 */
package melvefen.integration.eftpos.adyen;

import au.com.melvefen.oquery.Query;
import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.util.Price;
import au.com.melvefen.xmlintegration.adyen.AdyenCardAcquisitionResponse;
import au.com.melvefen.xmlintegration.adyen.AdyenMessage;
import au.com.melvefen.xmlintegration.adyen.AdyenMessageHeader;
import au.com.melvefen.xmlintegration.adyen.AdyenNotificationRequest;
import au.com.melvefen.xmlintegration.adyen.AdyenNotificationRequestItem;
import au.com.melvefen.xmlintegration.adyen.AdyenPaymentReceipt;
import au.com.melvefen.xmlintegration.adyen.AdyenPaymentResponse;
import au.com.melvefen.xmlintegration.adyen.AdyenPreauthAdditionalData;
import au.com.melvefen.xmlintegration.adyen.AdyenPreauthAmount;
import au.com.melvefen.xmlintegration.adyen.AdyenPreauthMessage;
import au.com.melvefen.xmlintegration.adyen.AdyenSaleToPOIResponse;

import java.util.Arrays;
import java.util.List;
import java.util.Timer;

import melvefen.MelveFen;
import melvefen.database.EventContext;
import melvefen.database.config.ExperimentalFeatureHelper;
import melvefen.database.finance.PreauthType;
import melvefen.database.finance.transactions.EftposTransaction;
import melvefen.database.finance.transactions.FinanceUnit;
import melvefen.database.finance.transactions.PreauthTransaction;
import melvefen.database.hardware.Terminal;
import melvefen.database.hardware.eftpos.EftposRequest;
import melvefen.database.hardware.eftpos.EftposStatus;
import melvefen.database.hardware.eftpos.PhysicalEftpos;
import melvefen.database.hardware.physical.VirtualEftpos;
import melvefen.database.integration.adyen.AdyenIntegrationConfig;
import melvefen.database.integration.adyen.AdyenLoyalty;
import melvefen.database.misc.TerminalEventLog;
import melvefen.database.sales.Account;
import melvefen.database.sales.BarTabAccount;
import melvefen.docketprocessor.DocketProcessor;
import melvefen.integration.eftpos.EftposResult;
import melvefen.integration.eftpos.manager.IntegratedPaymentUI;
import melvefen.integration.eftpos.manager.PreauthRequest;
import melvefen.integration.eftpos.manager.PreauthResult;

public class AdyenEftpos implements PhysicalEftpos {

	/**
	 * Set only by configureEftpos; every request method dereferences it, so it must be set before
	 * any of them runs.
	 */
	private VirtualEftpos vEft;
	private final IntegratedPaymentUI ui;
	private Timer timer;
	
	/**
	 * Labels returned by supportedPreAuth to name the pre-auth operations this device offers.
	 */
	private final String CLOSE = "Settle";
	private final String EXTEND = "Extend";
	private final String TOPUP = "Topup";
	private final String VOID = "Void";
	
	/**
	 * Notes written onto the reversing copy of a transaction, telling partial reversals from full
	 * ones.
	 */
	private static final String PARTIAL_NOTE = "Partial Refund";
	private static final String FULLY_REFUND = "Fully Refund";
	
	
	public AdyenEftpos(IntegratedPaymentUI ui) {
		this.ui = ui;
		ui.setCancelVisible(true);
		ui.setCancelEnabled(true);
		// The listener is bound by method name, so gotCancel must keep exactly this name or the
		// cancel button stops reaching the terminal.
		ui.getCancelSignal().connect(this, "gotCancel");			
	}
	
	@Override
	public void configureEftpos(VirtualEftpos virtualEftpos) {
		this.vEft = virtualEftpos;
	}

	@Override
	public void closeOff() {
		// Dropping all listeners stops later cancel presses from sending aborts once the dialog
		// has closed.
		ui.getCancelSignal().disconnectAll();
		ui.closeBlockingInterface();
	}
	
	/**
	 * Keeps only the last ten digits of the millisecond clock, e.g. 1234567890123 becomes
	 * "4567890123"; shorter values are returned whole.
	 */
	private String createTransactionId(){
		Long unixTime = System.currentTimeMillis();
		if (unixTime.toString().length()>10){
			return unixTime.toString().substring(unixTime.toString().length() - 10);
		} else {
			return unixTime.toString();
		}
	}
	
	
	public AdyenMessageHeader createHeader(String txnID, String type){
			return AdyenUtils.createHeader("3.0", "Service", type, "Request", vEft.getMerchantId(), txnID, vEft.getTerminalId());
	}
	
	
	/**
	 * Falls back to a fixed default code when the terminal gave no error condition; AdyenError
	 * maps the code to display text.
	 */
	public EftposResult generateError(EftposRequest request){
		return generateError(request, "XXXX-XXXX");		
	}
	
	public EftposResult generateError(EftposRequest request, String errorMsg){
		return new EftposResult(request, EftposStatus.ERROR, null, Price.ZERO_DOLLAR, Price.ZERO_DOLLAR, Price.ZERO_DOLLAR, Price.ZERO_DOLLAR,null,AdyenError.getDisplayValue(errorMsg));
	}
	
	
	public boolean checkError(AdyenPaymentResponse resp){
		// A missing response counts as an error, as does any result other than the exact string
		// "Success".
		return resp==null || !resp.getResponse().getResult().equals("Success");
	}
	
	public AdyenMessage getCardData(EftposRequest request){
		// Reuses the reference just saved by refreshTransactionID as both the message ID and the
		// sale reference, so doCancelRequest can abort this acquisition.
		String posRefId = vEft.getLastTxnReference();
		AdyenMessageHeader header = createHeader(posRefId, "CardAcquisition");
		AdyenMessage adyenReq = new AdyenMessage();
		adyenReq.setSaleToPOIRequest(AdyenUtils.createCardAcquisitionRequest(header, posRefId, request.getTransaction().getPaid()));
		return AdyenIntegrationProcessor.getInstance().doTransaction(adyenReq,AdyenUtils.getAdyenTerminalIP(vEft.isTesting()));	
	}
	
	public AdyenLoyalty getLoyaltyObject(AdyenMessage msg){
		if (msg == null){
			return null;
		}
		// Reads the card's alias, BIN and scheme from the additional response data; a non-success
		// acquisition yields null, which doPayment treats as a failed card read.
		AdyenCardAcquisitionResponse r = msg.getSaleToPOIResponse().getCardAcquisitionResponse();
		if (!r.getResponse().getResult().equals("Success")){
			return null;
		} else {
			return new AdyenLoyalty(AdyenUtils.getDataPropertyValue("alias", r.getResponse().getAdditionalResponse()),
									AdyenUtils.getDataPropertyValue("cardBin", r.getResponse().getAdditionalResponse()),
									AdyenUtils.getDataPropertyValue("cardScheme", r.getResponse().getAdditionalResponse()));
		}
	}
		
	
	public void refreshTransactionID(){
		// Saving the reference right away persists it, so printInterruptedTransaction can find a
		// request cut off partway through.
		vEft.setLastTxnReference(createTransactionId());
		vEft.save();
	}
	
	public void deleteTransactionID(){
		vEft.setLastTxnReference(null);
		vEft.save();
	}
	
	public EftposResult doPayment(EftposRequest request){
		refreshTransactionID();
		AdyenLoyalty loyaltyObj = null;
		AdyenMessage cardData = null;
		
		// With card acquisition on, the card is read first to capture loyalty data. If the read
		// fails, the terminal is aborted and the acquisition's error condition is returned. If it
		// succeeds, a fresh reference is issued so the payment does not reuse the acquisition's
		// ID.
		if (vEft.isSupportsCardAcq()){
			cardData = getCardData(request);
			loyaltyObj = getLoyaltyObject(cardData);
			if (loyaltyObj == null) {
				doCancelRequest();
				if (cardData != null && cardData.getSaleToPOIResponse().getCardAcquisitionResponse() != null){
					return generateError(request, cardData.getSaleToPOIResponse().getCardAcquisitionResponse().getResponse().getErrorCondition() );
				}
				return generateError(request);
			} else {
				refreshTransactionID();
			}
		}
		
		String posRefId = vEft.getLastTxnReference();
		AdyenMessageHeader header = createHeader(posRefId, "Payment");
		AdyenMessage adyenReq = new AdyenMessage();

		// The amount sent is paid plus cash-out, with tip and cash-out also passed on their own.
		// When a card was acquired, its POI timestamp and transaction ID link the payment to that
		// read; otherwise both are null.
		if(request.isMoto()){
			adyenReq.setSaleToPOIRequest(AdyenUtils.createMOTOPOIRequest(header, posRefId, request.getTransaction().getPaid().add(request.getTransaction().getCashOut()), request.getTransaction().getTip(),request.getTransaction().getCashOut() ,loyaltyObj == null ? null : cardData.getSaleToPOIResponse().getCardAcquisitionResponse().getPoiData().getPoiTransactionID().getTimeStamp(),loyaltyObj == null ? null : cardData.getSaleToPOIResponse().getCardAcquisitionResponse().getPoiData().getPoiTransactionID().getTransactionID()));
		}
		else{
			adyenReq.setSaleToPOIRequest(AdyenUtils.createPaymentPOIRequest(header, posRefId, request.getTransaction().getPaid().add(request.getTransaction().getCashOut()), request.getTransaction().getTip(),request.getTransaction().getCashOut() ,loyaltyObj == null ? null : cardData.getSaleToPOIResponse().getCardAcquisitionResponse().getPoiData().getPoiTransactionID().getTimeStamp(),loyaltyObj == null ? null : cardData.getSaleToPOIResponse().getCardAcquisitionResponse().getPoiData().getPoiTransactionID().getTransactionID()));
		}
		//Add in surcharge amount metadata
		if (request.getTransaction().getSurcharge() != null)
			adyenReq.getSaleToPOIRequest().getPaymentRequest().getSaleData().setSaleToAcquirerData(AdyenUtils.addSaleToAcquirerData(adyenReq.getSaleToPOIRequest().getPaymentRequest().getSaleData(), "&metadata.surchargeAmount=" + request.getTransaction().getSurcharge().getNumCents()));
		
		//test for ask for gratuity
		if (request.getTransaction().getVirtualEftpos().isEnableTip()){
			MelveFen.LOG.info("Adding in 'ask for gratuity' to the SaleToAcquirerData");
			adyenReq.getSaleToPOIRequest().getPaymentRequest().getSaleData().setSaleToAcquirerData(AdyenUtils.addSaleToAcquirerData(adyenReq.getSaleToPOIRequest().getPaymentRequest().getSaleData(), "&tenderOption=AskGratuity"));
		}
		
		// The payment, surcharge note, receipt changes and reference deletion all happen only on a
		// success reply; any other reply, or one with no payment response, returns an error
		// without clearing the saved reference.
		AdyenMessage r = AdyenIntegrationProcessor.getInstance().doTransaction(adyenReq,AdyenUtils.getAdyenTerminalIP(vEft.isTesting()));
		AdyenSaleToPOIResponse resp = r.getSaleToPOIResponse();
		if (!(resp==null || resp.getPaymentResponse() == null)){
			if (checkError(resp.getPaymentResponse())){
				return generateError(request, resp.getPaymentResponse().getResponse().getErrorCondition());
			} else {
				request.getTransaction().setTransactionReference(resp.getPaymentResponse().getPOIData().getPoiTransactionID().getTransactionID());
				//authorised amount less tip and cash out
				Price totalAmount = calculateAmount(resp);
				
				//determine the surcharge amount and modify receipt data if needed
				Price surchargeAmount = totalAmount.subtract(AdyenUtils.calculateTxnAmount(request.getTransaction()));
				// The surcharge is whatever the terminal authorised beyond the transaction's own
				// amount, e.g. a net of 42.00 against a transaction amount of 40.00 gives 2.00. A
				// "Surcharge Incl." line is then added beside TOTAL on every receipt before
				// printing.
				if (surchargeAmount != null && !surchargeAmount.equals(Price.ZERO_DOLLAR)){
					for (int i = 0; i < resp.getPaymentResponse().getPaymentReceipt().length; i++) {
						resp.getPaymentResponse().getPaymentReceipt()[i] = AdyenUtils.addReceiptData(resp.getPaymentResponse().getPaymentReceipt()[i], "Surcharge Incl.", surchargeAmount.toString(true), "TOTAL");
					}
				}
				
				if (vEft.isPrintReceipts()) tryPrintDocket(resp.getPaymentResponse(), request);
				// The card note is built from the same response after the receipts are updated,
				// and the reference is cleared only once the result is ready to return.
				request.getTransaction().setNote(AdyenUtils.createCardNoteString(resp.getPaymentResponse(), true));
				deleteTransactionID();
				// AdyenEftposResult carries the loyalty object so doLastProcessesWithEftposResult
				// can save it against the transaction later.
				return new AdyenEftposResult(request, EftposStatus.APPROVED, AdyenUtils.getCardTypeFromBrand(AdyenUtils.getDataProperty(resp, "cardType")), 
						totalAmount, 
						new Price(resp.getPaymentResponse().getPaymentResult().getAmountsResp().getTipAmountSafe(), 0.01), 
						surchargeAmount, 
						new Price(resp.getPaymentResponse().getPaymentResult().getAmountsResp().getCashBackAmountSafe(), 0.01), 
						null,null, loyaltyObj);
			}
		}
		return generateError(request);
	}
	
	/**
	 * Net sale amount equals authorised minus tip minus cashback, each scaled by 0.01. For
	 * example, authorised 5500, tip 300 and cashback 1000 leave 4200 before scaling, so the tip
	 * and cash-out reported separately are not counted twice.
	 */
	private Price calculateAmount(AdyenSaleToPOIResponse resp) {
		Price temp = new Price(resp.getPaymentResponse().getPaymentResult().getAmountsResp().getAuthorizedAmount(), 0.01);
		temp = temp.subtract(new Price(resp.getPaymentResponse().getPaymentResult().getAmountsResp().getTipAmountSafe(), 0.01));
		temp = temp.subtract(new Price(resp.getPaymentResponse().getPaymentResult().getAmountsResp().getCashBackAmountSafe(), 0.01));
		return temp;
	}

	/**
	 * The payment dialog leaves cancel enabled so gotCancel can abort the terminal; the pre-auth
	 * dialog below disables it.
	 */
	private void startUI(){
		ui.displayBlockingInterface();
		ui.setHeaderText("Oolio" + " Payment Request In Progress");
		ui.setMessage("Follow Prompts On Pinpad", IntegratedPaymentUI.FeedbackStatus.INFO);
		ui.setCancelEnabled(true);
	}
	
	private void startPreAuthUI(){
		ui.displayBlockingInterface();
		ui.setHeaderText("Oolio Preauth Request In Progress, Please Wait");
		ui.setMessage("Oolio Preauth Request In Progress, Please Wait", IntegratedPaymentUI.FeedbackStatus.INFO);
		ui.setCancelEnabled(false);
	}
	
	/**
	 * Removes the loyalty record linked to the transaction being reversed. Failures are only
	 * logged, so the reversal result still returns.
	 */
	public void deleteLoyalty(EftposRequest request){
		try{
			AdyenLoyalty obj = PersistenceManager.getObject(AdyenLoyalty.class, 
					Query.select(AdyenLoyalty.class).equals(AdyenLoyalty.Properties.TRANSACTION, request.getTransaction().getID()	).toString());
			if (obj != null)
				obj.deleteChild();
		} catch (Exception ex){
			MelveFen.LOG.error("Problem deleting loyalty object",ex);
		}
	}
	
	/**
	 * Reversals reference the original transaction's terminal reference. A reversal amount picks
	 * the partial request; no amount refunds the whole transaction.
	 */
	public EftposResult doReversal(EftposRequest request){
		refreshTransactionID();
		String posRefId = vEft.getLastTxnReference();
		AdyenMessageHeader header = createHeader(posRefId, "Reversal");
		AdyenMessage adyenReq = new AdyenMessage();
		if (request.getReversalAmount() != null){
			adyenReq.setSaleToPOIRequest(AdyenUtils.createPartialReferencedPOIRequest(header, request.getTransaction().getTransactionReference(), request.getReversalAmount()));
		} else {
			adyenReq.setSaleToPOIRequest(AdyenUtils.createReferencedPOIRequest(header, request.getTransaction().getTransactionReference()));
		}
		AdyenMessage r = AdyenIntegrationProcessor.getInstance().doTransaction(adyenReq,AdyenUtils.getAdyenTerminalIP(vEft.isTesting()));
		AdyenSaleToPOIResponse resp = r.getSaleToPOIResponse();
		if (!(resp==null || resp.getReversalResponse()==null)){
			if (checkError(resp.getReversalResponse())){
				return generateError(request, resp.getReversalResponse().getResponse().getErrorCondition() );
			}else {
				if (vEft.isPrintReceipts()) tryPrintDocket(resp.getReversalResponse(), request);
				String ref = null;
				if (resp.getReversalResponse().getPOIData() != null){
					// The reversal's own POI transaction ID is stored as the refund reference only
					// when the reply carries POI data.
					ref =  resp.getReversalResponse().getPOIData().getPoiTransactionID().getTransactionID();
					request.getTransaction().setRefundTxnRef(ref);
				}
				
				deleteLoyalty(request);
				
				//reverse the transaction
				if(!request.getTransaction().isPersistent()){
					request.getTransaction().saveChild();
				}
				EventContext context = new EventContext(request.getTransaction().getTerminal(), request.getTransaction().getUser());
				Account account = request.getTransaction().getAccount();
				EftposTransaction newTxn = request.getTransaction().copyTransaction();
				newTxn.setReversedTransactionId(request.getTransaction().getID());
				if (request.getTransaction().getAccount() != null){
					newTxn.applyAccount(account);
				}
				// The original's sub-type is read before the request is switched to the copy, and
				// it is passed on to decide the card type of the reversal result.
				FinanceUnit oldUnitType =  request.getTransaction().getSubType();
				// From here on the request refers to the new reversing transaction, with its
				// reversal flag cleared, so the caller handles the result as a fresh transaction.
				request.setEftposTransaction(newTxn);
				request.setReversal(false);
				EftposResult result = null;
				Price refundAmount = null;

				if (request.getReversalAmount() != null){
					newTxn.setNote(PARTIAL_NOTE);
					// Partial reversals report the requested amount scaled by 0.01 and negated,
					// e.g. 1250 becomes -12.50.
					refundAmount = new Price(request.getReversalAmount(), 0.01);
					result = new EftposResult(request,  
							resp.getReversalResponse().getResponse().getResult().equals("Success") ? EftposStatus.APPROVED : EftposStatus.ERROR, 
							AdyenUtils.getCardTypeFromBrand(AdyenUtils.getDataProperty(resp, "cardType"), oldUnitType), 
							refundAmount.negate(), Price.ZERO_DOLLAR, Price.ZERO_DOLLAR, Price.ZERO_DOLLAR, null, 
							resp.getReversalResponse().getResponse().getResult().equals("Success") ? null : resp.getReversalResponse().getResponse().getErrorCondition());
				}else{
					newTxn.setNote(FULLY_REFUND);
					if (resp.getReversalResponse().getResponse().getResult().equals("Success")){
						//success
						ui.setMessage("Refund Processed Successfully", IntegratedPaymentUI.FeedbackStatus.INFO);
					}else{
						ui.setMessage("Error processing refund: " + resp.getReversalResponse().getResponse().getErrorCondition(), IntegratedPaymentUI.FeedbackStatus.WARNING);
					}
		
					//we have to sleep here before closing the ui so that the user can see the pass or fail message
					try{ Thread.sleep(2000); }catch(Exception ex){}
					
					deleteTransactionID();
					// A full reversal reports the whole paid amount of the request's transaction,
					// negated.
					refundAmount = request.getTransaction().getPaid();
					result = new EftposResult(request,  
							resp.getReversalResponse().getResponse().getResult().equals("Success") ? EftposStatus.APPROVED : EftposStatus.ERROR, 
							AdyenUtils.getCardTypeFromBrand(AdyenUtils.getDataProperty(resp, "cardType"), oldUnitType), 
							refundAmount.negate(), Price.ZERO_DOLLAR, Price.ZERO_DOLLAR, Price.ZERO_DOLLAR, null, 
							resp.getReversalResponse().getResponse().getResult().equals("Success") ? null : resp.getReversalResponse().getResponse().getErrorCondition());
				}
				//log the event
				TerminalEventLog.logPaymentRefuned(context, newTxn, account, refundAmount);
				return result;
			}
		}
		return generateError(request);
	}
	
	/**
	 * Handles negative sales. The paid amount is negated, so the terminal receives a positive
	 * amount, e.g. paid -15.00 is sent as 15.00.
	 */
	public EftposResult doRefund(EftposRequest request){
		refreshTransactionID();
		String posRefId = vEft.getLastTxnReference();
		AdyenMessageHeader header = createHeader(posRefId, "Payment");
		AdyenMessage adyenReq = new AdyenMessage();
		adyenReq.setSaleToPOIRequest(AdyenUtils.createUnreferencedPOIRequest(header, posRefId, request.getTransaction().getPaid().negate()));
		AdyenMessage r = AdyenIntegrationProcessor.getInstance().doTransaction(adyenReq,AdyenUtils.getAdyenTerminalIP(vEft.isTesting()));
		AdyenSaleToPOIResponse resp = r.getSaleToPOIResponse();
		if (!(resp==null || resp.getPaymentResponse() == null)){
			if (checkError(resp.getPaymentResponse())){
				return generateError(request, resp.getPaymentResponse().getResponse().getErrorCondition());
			}

			if (vEft.isPrintReceipts()) tryPrintDocket(resp.getPaymentResponse(), request);
			if (resp.getPaymentResponse().getPOIData()!=null){
				request.getTransaction().setTransactionReference(resp.getPaymentResponse().getPOIData().getPoiTransactionID().getTransactionID());	
			}
			deleteTransactionID();
			// The refund amount reported is the terminal's authorised amount scaled by 0.01 and
			// negated, not the amount requested.
			return new EftposResult(request,  
					resp.getPaymentResponse().getResponse().getResult().equals("Success") ? EftposStatus.APPROVED : EftposStatus.ERROR, 
					AdyenUtils.getCardTypeFromBrand(AdyenUtils.getDataProperty(resp, "cardType")), 
					new Price(resp.getPaymentResponse().getPaymentResult().getAmountsResp().getAuthorizedAmount(), 0.01).negate(), Price.ZERO_DOLLAR, Price.ZERO_DOLLAR, Price.ZERO_DOLLAR, null, 
					resp.getPaymentResponse().getResponse().getResult().equals("Success") ? null : resp.getPaymentResponse().getResponse().getErrorCondition());
		}
		return generateError(request);
	}
		
	
	@Override
	public EftposResult performTransaction(EftposRequest request){
		EftposResult eftResult = null;
		try {
			// Reversals are checked first and open no dialog; otherwise a paid amount below zero
			// means a refund, and zero or more means a payment.
			if(request.isReversal()){
				eftResult = doReversal(request);
			}else if (Price.ZERO_DOLLAR.greaterThan(request.getTransaction().getPaid())){
				startUI();
				eftResult = doRefund(request);
			} else {
				startUI();
				eftResult = doPayment(request);
			}

		}catch (Exception ex){
			MelveFen.LOG.error(ex.getMessage());
			eftResult = new EftposResult(request, EftposStatus.ERROR, 
					null, Price.ZERO_DOLLAR, Price.ZERO_DOLLAR, Price.ZERO_DOLLAR, Price.ZERO_DOLLAR, null,"Unknown error occured with Adyen, check logs for details");
		}
		return eftResult;
	}
	
	
	public void gotCancel() {  
		//this forces cancel
		boolean cancelSent = doCancelRequest() ;
		// The dialog closes only if the abort was delivered; otherwise it stays open and the event
		// is logged.
		if (cancelSent){
			closeOff();
		}else{
			MelveFen.LOG.info("Oolio could not recieve the cancel response");
		}
	}
	
	private boolean doCancelRequest(){
		
		// The abort gets its own fresh message ID but points at the saved reference and the
		// processor's last request type, so it targets whatever request is in flight.
		AdyenMessageHeader header = createHeader(createTransactionId(), "Abort");
		AdyenMessage adyenReq = new AdyenMessage();
		adyenReq.setSaleToPOIRequest(AdyenUtils.createAbortPOIRequest(header, vEft.getLastTxnReference(), AdyenIntegrationProcessor.getLastRequestType()));
		 
		return AdyenIntegrationProcessor.getInstance().doTransactionNoReturn(adyenReq,AdyenUtils.getAdyenTerminalIP(vEft.isTesting()));
	}
	
	/**
	 * Prints each receipt in the response on the local terminal's receipt printers. Request may be
	 * null for reprints of interrupted transactions, and failures are logged rather than thrown,
	 * so a printing problem never changes a payment result.
	 */
	private void tryPrintDocket(AdyenPaymentResponse resp, EftposRequest request){
		try{
			EftposTransaction txn = null;
			if (request != null){
				txn = request.getTransaction();
			}
			for (AdyenPaymentReceipt receipt : resp.getPaymentReceipt()) {
				DocketProcessor.printEftposDocket(AdyenUtils.getReceiptData(receipt), Terminal.getLocalHost().getAvailableReceiptPrinters(), txn, false);
			}
		} catch (Exception ex){
			MelveFen.LOG.info(ex.getMessage());
		}
	}
	
	@Override
	public PreauthResult performPreauth(PreauthRequest request) {
		// Opening an allocation goes through the terminal without the pre-auth dialog; every other
		// type shows the dialog with cancel disabled and goes online.
		if (PreauthType.ALLOCATION.equals(request.getTxn().getType())) {
			return performPreauthOpen(request);
		} else {
			startPreAuthUI();
			return performPreauthTxn(request);	
		}
	}
	
	/**
	 * Maps the pre-auth type to the online modification path; any type not listed gives an empty
	 * string.
	 */
	public String getEndpointFromPreauthType(PreauthType t) {
		if (t.equals(PreauthType.TOPUP)) {
			return "amountUpdates";
		} else if (t.equals(PreauthType.CONSUMPTION)) {
			return "captures";
		} else if (t.equals(PreauthType.VOID)) {
			return "cancels";
		}
		return "";
	}
	
	public PreauthResult performPreauthTopup(PreauthRequest request) {
		AdyenPreauthMessage adyenReq = new AdyenPreauthMessage();
		AdyenPreauthAdditionalData d = new AdyenPreauthAdditionalData();
		// Adyen's adjust-authorisation data from the previous authorisation on this pre-auth must
		// be sent back with each top-up.
		d.setAdjustAuthorisationData(request.getTxn().getReferredTxn().getAdditionalData());
		adyenReq.setAdditionalData(d);
		adyenReq.setMerchantAccount(vEft.getMerchantId());
		AdyenPreauthAmount m = new AdyenPreauthAmount();
		m.setCurrency(AdyenIntegrationConfig.getInstance().getCurrencyCode().getLabel());
		
		//If preauth set to client's old preauth allowance plus new preauth allowance
		Price amount = Price.ZERO_DOLLAR;
		// The amount sent is the new total authorisation, not the increment. For a bar tab it is
		// the credit limit plus the new amount. Otherwise it is the sum of the account's active
		// pre-auths plus the new amount, e.g. 50.00 and 30.00 existing plus 20.00 new gives
		// 100.00, sent as 10000 cents.
		if (request.getItemGroup() instanceof BarTabAccount) {
			amount = ((BarTabAccount)request.getItemGroup()).getCreditLimit().add(request.getTxn().getAmount());
		} else {
			Long ID = request.getItemGroup().getAccount().getID();
			//Add client's existing preauth allowance
			List<PreauthTransaction> pTxns = PersistenceManager.getObjectList(PreauthTransaction.class, Query.select(PreauthTransaction.class).active(PreauthTransaction.class).equals(PreauthTransaction.Properties.ACCOUNT, ID).toString());
			for (PreauthTransaction p : pTxns) {
				amount = amount.add(p.getAmount());
			}
			//add new preauth allowance to total
			amount = amount.add(request.getTxn().getAmount());
		}
		m.setValue(amount.getNumCents());
		adyenReq.setModificationAmount(m);
					
		refreshTransactionID();
		String posRefId = vEft.getLastTxnReference();
		adyenReq.setReference(posRefId);
		// The completion reference saved by performPreauthOpen identifies the original
		// authorisation being adjusted.
		adyenReq.setOriginalReference(request.getTxn().getReferredTxn().getCompletionRef());
		
		AdyenPreauthMessage r = AdyenIntegrationProcessor.getInstance().doPreAuthTopUp(adyenReq, AdyenUtils.getAdyenPaymentIP(vEft.isTesting(), AdyenIntegrationConfig.getInstance().getCheckoutPrefix()));
		//the response from Adyen
		if (r != null && r.getResponse() != null) {
			// Only the exact reply "Authorised" approves. The new adjust data then replaces the
			// stored data so the next top-up builds on it; any other reply is returned as a
			// DECLINED message.
			boolean auth = r.getResponse().equals("Authorised");
			if (auth) {
				//Update the txn's additional data with the authorisation data of this topup
				request.getTxn().getReferredTxn().setAdditionalData(r.getAdditionalData().getAdjustAuthorisationData());
			}
			return new PreauthResult(request, auth ? EftposStatus.APPROVED : EftposStatus.DECLINED, auth ? null : r.getResponse(), AdyenUtils.getCardTypeFromBrand(request.getTxn().getCardType()));
		} else {
			return new PreauthResult(request, EftposStatus.ERROR, "Unexpected Error Occurred In Preauth, Check Logs", AdyenUtils.getCardTypeFromBrand(request.getTxn().getCardType()));
		}
	}
	
	public PreauthResult performPreauthTxn(PreauthRequest request) {
		// Top-ups use a different message and endpoint, so they leave before a reference is
		// generated here.
		if (PreauthType.TOPUP.equals(request.getTxn().getType())) {
			return performPreauthTopup(request);
		}
		refreshTransactionID();
		String posRefId = vEft.getLastTxnReference();
		createHeader(posRefId, "Payment");
				
		AdyenPreauthMessage adyenReq = AdyenUtils.createRequest(request.getTxn().getAmount().getNumCents(), vEft.getMerchantId(), posRefId, request.getTxn().getReason());
		// Captures and cancels are posted to the checkout endpoint with the original completion
		// reference and the type's path.
		AdyenNotificationRequest r = AdyenIntegrationProcessor.getInstance().doPreAuthTransaction(adyenReq, request.getTxn().getReferredTxn().getCompletionRef(), getEndpointFromPreauthType(request.getTxn().getType()), AdyenUtils.getAdyenCheckoutIP(vEft.isTesting(), AdyenIntegrationConfig.getInstance().getCheckoutPrefix()));
		
		if (r == null) {
			return new PreauthResult(request, EftposStatus.ERROR, "Unexpected Error Occurred In Preauth, Check Logs", AdyenUtils.getCardTypeFromBrand(request.getTxn().getCardType()));
		}
		AdyenNotificationRequestItem result = r.getFirstRequest().getNotificationRequestItem();
		// Only the first notification item is read; success must be the string "true", otherwise
		// its reason is returned with ERROR.
		return new PreauthResult(request, result.getSuccess().equals("true") ? EftposStatus.APPROVED : EftposStatus.ERROR, result.getSuccess().equals("true") ? null : result.getReason(), AdyenUtils.getCardTypeFromBrand(request.getTxn().getCardType()));		
	}
	
	public PreauthResult performPreauthOpen(PreauthRequest request){
		refreshTransactionID();
		String posRefId = vEft.getLastTxnReference();
		AdyenMessageHeader header = createHeader(posRefId, "Payment");
		AdyenMessage adyenReq = new AdyenMessage();
		adyenReq.setSaleToPOIRequest(AdyenUtils.createPreAuthPOIRequest(header, posRefId, request.getTxn().getAmount()));
		AdyenMessage r = AdyenIntegrationProcessor.getInstance().doPreAuthOpen(adyenReq,AdyenUtils.getAdyenTerminalIP(vEft.isTesting()));
		AdyenSaleToPOIResponse resp = r.getSaleToPOIResponse();
		// pspReference and the URL-decoded adjustAuthorisationData are stored on the pre-auth
		// transaction; later top-ups, captures and cancels depend on both.
		request.getTxn().setCompletionRef(AdyenUtils.getDataProperty(resp, "pspReference"));
		String encoded = AdyenUtils.getDataProperty(resp, "adjustAuthorisationData");
		request.getTxn().setAdditionalData(AdyenUtils.decodeUrl(encoded));
		return new PreauthResult(request, resp.getPaymentResponse().getResponse().getResult().equals("Success") ? EftposStatus.APPROVED : EftposStatus.ERROR, 
				resp.getPaymentResponse().getResponse().getResult().equals("Success") ? null : "Error", 
				AdyenUtils.getCardTypeFromBrand(AdyenUtils.getDataProperty(resp, "cardType")));
	}
	
	@Override
	public boolean supportsNonBlocking() {
		return false;
	}
	
	public boolean getCommunicationOK(){
		// Diagnosis uses the header overload without a transaction ID, as it belongs to no sale.
		AdyenMessageHeader header = AdyenUtils.createHeader("3.0", "Service", "Diagnosis", "Request", vEft.getMerchantId(), vEft.getTerminalId());
		AdyenMessage adyenReq = new AdyenMessage();
		adyenReq.setSaleToPOIRequest(AdyenUtils.createDiagnosisPOIRequest(header));
		AdyenMessage r = AdyenIntegrationProcessor.getInstance().doTransaction(adyenReq,AdyenUtils.getAdyenTerminalIP(vEft.isTesting()));
		// Communication is OK only when a diagnosis response exists and its POI status sets the
		// communication flag.
		if (!(r==null || r.getSaleToPOIResponse().getDiagnosisResponse()==null)){
			if (r.getSaleToPOIResponse().getDiagnosisResponse().getPoiStatus().isCommunicationOKFlag()) { 
				return true;
			} else {
				return false;
			}
		} else {
			return false;
		}
	}
	
	@Override
	public String getTerminalIDIfReady(){
		return vEft.getTerminalId();
	}
	
	@Override
	public boolean isConnected(Terminal fromThisTerminal) {
		return true;
	}
	
	@Override
	public boolean supportsBlocking() {
		return false;
	}

	@Override
	public boolean supportsTipping() {
		return false;
	}
	
	@Override
	public void printInterruptedTransaction(String txnReference) {
		// Does nothing unless the experimental feature is switched on.
		if (!ExperimentalFeatureHelper.isWMAydenPrintInterruptedTrans()){
			return;
		}
		try{
			//only query the terminal if a transaction was left in progress
			if (vEft.getLastTxnReference() != null) {
				AdyenMessageHeader header = createHeader(createTransactionId(), "TransactionStatus");
				AdyenMessage adyenReq = new AdyenMessage();
				adyenReq.setSaleToPOIRequest(AdyenUtils.createTxnStatusPOIRequest(header));
				AdyenMessage r = AdyenIntegrationProcessor.getInstance().doTransaction(adyenReq,AdyenUtils.getAdyenTerminalIP(vEft.isTesting()));
				
				if (r != null){
					// The terminal repeats the last response body, which holds either a payment or
					// a reversal reply; its receipts are reprinted without a linked transaction.
					AdyenSaleToPOIResponse res = r.getSaleToPOIResponse().getTransactionStatusResponse().getRepeatedMessageResponse().getRepeatedResponseMessageBody();
					if (res.getPaymentResponse() != null) {
						tryPrintDocket(res.getPaymentResponse(), null);
					} else if (res.getReversalResponse() != null) {
						tryPrintDocket(res.getReversalResponse(), null);
					}			
				}
			}
		} catch (Exception ex){
			MelveFen.LOG.info("Error Printing Interrupted Transaction", ex.getMessage());
		} finally {
			// Clears the reference even when the query or printing failed, so the same interrupted
			// transaction is not queried again.
			vEft.setLastTxnReference(null);
			vEft.save();
		}		
	}

	@Override
	public String clearInterruptedTransactions() {
		return null;
	}

    @Override
    public boolean supportsCashoutWithRefunds() {
        return false;
    }

	@Override
	public boolean supportsPreAuth() {
		return true;
	}

	@Override
	public List<String> supportedPreAuth() {
		 return Arrays.asList(CLOSE,VOID,TOPUP);
	}

	@Override
	public void doLastProcessesWithEftposResult(EftposResult result) {
		// Only results built by doPayment carry loyalty data. The record is linked to the
		// transaction and, when the payable is an account, to its customer; save failures are
		// logged and do not affect the payment.
		if (result instanceof AdyenEftposResult){
			try{
				AdyenLoyalty loyalty = ((AdyenEftposResult) result).getAdyenLoyalty();
				if (loyalty != null){
					loyalty.setTransaction(result.getRequest().getTransaction());
					if ((Account) result.getRequest().getPayable() != null){
						loyalty.setCustomer(((Account) result.getRequest().getPayable()).getCustomer());
					}
					loyalty.saveChild();
				}
			} catch (Exception ex){
				MelveFen.LOG.error("Oolio loyalty failed to save", ex);	
			}
		}
	}
	
	@Override
	public boolean supportsMOTO() {
		return true;
	}

}
