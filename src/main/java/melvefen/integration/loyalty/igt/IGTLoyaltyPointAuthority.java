/*
 * Implements the loyalty authority against an IGT server over plain TCP, opening one socket per
 * request. Each operation checks the record, builds a command subclass with a matching response,
 * and passes both to sendCommandToServer. That method numbers the request, sets the station and
 * attendant from the event context, writes one line and parses one reply line. Station and
 * attendant numbers are cached per terminal and per user for the life of the instance. Reversals
 * reuse redeem and accrue with negated points, while resync and reset send nothing to the server.
 */
package melvefen.integration.loyalty.igt;

import au.com.melvefen.gui.GuiHandler;
import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.util.StringUtils;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.Socket;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import melvefen.MelveFen;
import melvefen.database.hardware.Terminal;
import melvefen.database.integration.AbstractIntegrationExtID;
import melvefen.database.integration.IntegrationExtIDHelper;
import melvefen.database.integration.LoyaltyIntegrationConfig;
import melvefen.database.integration.TerminalIntegrationExtID;
import melvefen.database.integration.UserIntegrationExtID;
import melvefen.database.sales.Customer;
import melvefen.database.sales.CustomerCategory;
import melvefen.database.users.User;
import melvefen.integration.loyalty.LoyaltyPointAuthority;
import melvefen.integration.loyalty.LoyaltyPointsInfoRecord;
import melvefen.integration.loyalty.LoyaltyTransactionNumberExecutable;

public class IGTLoyaltyPointAuthority extends LoyaltyPointAuthority {
	
	/**
	 * Station number per terminal. After the first lookup a terminal's number, including a
	 * fallback of 0, is reused without querying external ids again.
	 */
	private Map<Terminal, Integer> stationNumbersMap = new HashMap<>();
	/**
	 * Attendant per user, rewritten on every call that has a user in its context.
	 */
	private Map<User, String> attendantNumbersMap = new HashMap<>();
	
	@Override
	public Integer updateNumberOfPoints(LoyaltyPointsInfoRecord loyaltyInfo) {
		if(!valid(loyaltyInfo)){return null;}
		
		IGTCommandHeader inquiryCommand = new PatronBalanceInquiryCommand(loyaltyInfo.getCustomer());
		IGTResponseHeader inquiryResponse = new PatronBalanceInquiryResponse();
		
		if(sendCommandToServer(inquiryCommand,inquiryResponse, loyaltyInfo)) {
			// The cast holds because inquiryResponse was created as a PatronBalanceInquiryResponse
			// above.
			return ((PatronBalanceInquiryResponse)inquiryResponse).getPatronPoints();
		}else {
			return null; //unsuccessful transaction
		}
	}

	public IGTLoyaltyPointAuthority(GuiHandler handler) {
		super(handler);
	}

	
	
	@Override
	public boolean returnRedeemedPoints(LoyaltyPointsInfoRecord loyaltyInfo) {
		if (!valid(loyaltyInfo)) {
			return false;
		}
		// The sign is flipped in place, and redeemPoints negates it again when sending. A
		// redemption of 50 was sent as -50; here the record becomes -50, so 50 is sent back. The
		// record stays at -50 afterwards.
		loyaltyInfo.setNumPoints(-loyaltyInfo.getNumPoints());
		return (redeemPoints(loyaltyInfo) != null);

	}

	@Override
	public boolean resyncPoints(LoyaltyPointsInfoRecord loyaltyInfo) {
		// no resynchronisation is performed for IGT; always reports success
		return true;
	}

	private boolean sendCommandToServer(IGTCommandHeader command, IGTResponseHeader response, LoyaltyPointsInfoRecord loyaltyInfo) {

		try
		{
			LoyaltyIntegrationConfig loyaltyConfig = LoyaltyIntegrationConfig.getInstance();
			
			// A fresh connection is opened per request and closed in the finally block even if
			// sending or parsing throws.
			Socket igtSocket = new Socket(loyaltyConfig.getServerIPAddress(), loyaltyConfig.getServerPort());

			try {

				// Autoflush is on, so println pushes the message to the server immediately.
				PrintWriter out = new PrintWriter(igtSocket.getOutputStream(), true);
				BufferedReader in = new BufferedReader(new InputStreamReader(igtSocket.getInputStream()));


				// The transaction number is fetched from the server only after the socket is open.
				// If it comes back null, unboxing throws, and the catch below turns that into
				// false.
				Integer transNum = PersistenceManager.getServerConnection().runSync(new LoyaltyTransactionNumberExecutable());
				command.setTransactionNumber(transNum);

				// The station and attendant must be set before the message block is built.
				setStationNo(command,loyaltyInfo);
				setAttendantNo(command,loyaltyInfo);

				out.println(command.buildMessageBlock());

				// Exactly one reply line is read, blocking until the server sends a line break or
				// closes the connection.
				response.parseResponseBlock(in.readLine());

			}
			finally {
				igtSocket.close();
			}

			// A failure is logged and shown to the user only when the response marks its return
			// code as displayable. In every case the method then returns false.
			if(!response.isSuccessfull()) {
				if(response.isShowFailedReturnCode()){
					MelveFen.LOG.error("IGT Loyalty System: Command unsuccessful - "+response.getReturnCode().toString());
					displayResult("The requested Loyalty Point Transaction cannot be approved",response.getReturnCode().toString());

				}

			}

			return  response.isSuccessfull();

		}catch(Exception ex) {
			MelveFen.LOG.error("IGT Loyalty System: Error communicating with server - " ,ex);
			return false;
		}

	}

	@Override
	public Long redeemPoints(LoyaltyPointsInfoRecord loyaltyInfo) {

		if(!valid(loyaltyInfo)){return null;}

		// Redemptions are sent negated: a record with 50 points produces a command for -50.
		RedeemRequestCommand redeemCommand = new RedeemRequestCommand(loyaltyInfo.getCustomer(),-loyaltyInfo.getNumPoints());

		// The order number travels as the reference code of the redemption.
		redeemCommand.setReferenceCode(loyaltyInfo.getTransactionID());
		IGTResponseHeader redeemResponse = new RedeemRequestResponse();


		if(sendCommandToServer(redeemCommand, redeemResponse, loyaltyInfo)) {
			if(redeemResponse.isSuccessfull()){
				// The response's transaction number is widened to the Long the interface expects.
				return (long)redeemResponse.getTransactionNumber();
			}
		}  

		return null;

	}

	@Override
	public Long accruePoints(LoyaltyPointsInfoRecord loyaltyInfo) {
		if(!valid(loyaltyInfo)){return null;}

		// Accruals are sent with the record's sign unchanged, which lets returnAccruedPoints
		// reverse one by passing a negative count.
		IGTCommandHeader accrueCommand = new PointsAccrualRequestCommand(loyaltyInfo.getCustomer(),loyaltyInfo.getNumPoints());
		IGTResponseHeader accrueResponse = new PointsAccrualRequestResponse();

		if(sendCommandToServer(accrueCommand,accrueResponse,loyaltyInfo)) {
			if(accrueResponse.isSuccessfull()) {
				return (long) accrueResponse.getTransactionNumber();
			}
		}
		return null;
	}

	@Override
	public Long setResetNumberOfPoints(LoyaltyPointsInfoRecord loyaltyInfo) {
		// Every call shows this dialog and returns null, which callers read as a failed
		// transaction.
		this.displayResult("Command Not Supported","IGT System does not support setting the members number of points.");
		return null;
	}


	@Override
	public boolean returnAccruedPoints(LoyaltyPointsInfoRecord loyaltyInfo) {
		// The sign is flipped before accruePoints validates the record, so the record ends up
		// negated even when the call returns false. An accrual of 30 is reversed by sending -30.
		loyaltyInfo.setNumPoints(-loyaltyInfo.getNumPoints());
		return (accruePoints(loyaltyInfo) != null);
	}

	private void setAttendantNo(IGTCommandHeader command, LoyaltyPointsInfoRecord loyaltyInfo) {

		LoyaltyIntegrationConfig loyaltyConfig = LoyaltyIntegrationConfig.getInstance();

		// Even on a cache hit, the external id is looked up again and replaces both the attendant
		// and the cached value.
		if(loyaltyInfo.getContext() != null && loyaltyInfo.getContext().getUser() != null) {


			User user = loyaltyInfo.getContext().getUser();	
			if(attendantNumbersMap.containsKey(user)){
				command.setAttendant(attendantNumbersMap.get(user));
			}

			UserIntegrationExtID userExtID = IntegrationExtIDHelper.getExtIDFor(UserIntegrationExtID.class, AbstractIntegrationExtID.IntegrationExtIDType.IGT, user);
			String attendant = "";
			if(userExtID != null && userExtID.getExternalID() != null) {
				attendant = userExtID.getExternalID().toString();
			}else {
				// A user with no IGT external id gets the configured default attendant.
				attendant = loyaltyConfig.getDefaultAttendant();
			}

			command.setAttendant(attendant);
			attendantNumbersMap.put(user, attendant);
		}else {
			command.setAttendant(loyaltyConfig.getDefaultAttendant());
		}
	}

	private void setStationNo(IGTCommandHeader command, LoyaltyPointsInfoRecord loyaltyInfo) {

		LoyaltyIntegrationConfig loyaltyConfig = LoyaltyIntegrationConfig.getInstance();

		if(loyaltyInfo.getContext() != null && loyaltyInfo.getContext().getTerminal() != null) {
			Terminal term = loyaltyInfo.getContext().getTerminal();

			if(stationNumbersMap.containsKey(term)) {
				command.setStationNumber(stationNumbersMap.get(term));
			}else {
				TerminalIntegrationExtID termExtID  = IntegrationExtIDHelper.getExtIDFor(TerminalIntegrationExtID.class, AbstractIntegrationExtID.IntegrationExtIDType.IGT, term);
				int stationNo = 0;
				if(termExtID != null && termExtID.getExternalID() != null){
					stationNo = termExtID.getExternalID().intValue();
				}else {
					// If the default terminal is not a number, the error is logged and station 0
					// is used and cached for this terminal.
					try{
						stationNo = Integer.parseInt(loyaltyConfig.getDefaultTerminal());
					}catch(Exception ex) {
						MelveFen.LOG.error("Error converting Default Terminal No: ",ex);
					}
				}

				command.setStationNumber(stationNo);
				stationNumbersMap.put(term,stationNo);

			}

		}else {
			// Without a terminal in context, the default is parsed without a guard. A non-numeric
			// value throws, and sendCommandToServer reports false.
			command.setStationNumber(Integer.parseInt(loyaltyConfig.getDefaultTerminal()));
		}

	}

	@Override
	public boolean fetchCustomerInfo(LoyaltyPointsInfoRecord loyaltyInfo) {

		if(!valid(loyaltyInfo)){return false;}

		IGTCommandHeader inquiryCommand = new PatronBalanceInquiryCommand(loyaltyInfo.getCustomer());
		IGTResponseHeader inquiryResponse = new PatronBalanceInquiryResponse();

		if(sendCommandToServer(inquiryCommand, inquiryResponse, loyaltyInfo)) {
			PatronBalanceInquiryResponse balanceResponse = (PatronBalanceInquiryResponse)inquiryResponse;
			Customer newCustomer = loyaltyInfo.getCustomer();

			// Names are expected as "Last, First". For example, "SMITH, JOHN" has its comma at 5,
			// giving first name "JOHN" from index 7 and last name "SMITH".
			parseAndAssignFirstAndLastName(newCustomer,balanceResponse.getPatronsName());
			newCustomer.setDOB(balanceResponse.getDateOfBirth());
			// The category is matched by label, ignoring case. If no tier matches, the customer
			// keeps its existing category.
			assignCustomerCategory(newCustomer, balanceResponse.getMembershipTeir());
			// The fetched balance is written back into the record for the caller to read.
			loyaltyInfo.setNumPoints(balanceResponse.getPatronPoints());
			
			return true;

		} else {
			return false; // unsuccessful transaction
		}
	}

	private boolean valid(LoyaltyPointsInfoRecord loyaltyInfo) {
		// Requires a customer with a non-empty card id. A null record itself throws
		// NullPointerException.
		return (loyaltyInfo.getCustomer() != null && ! StringUtils.isEmpty(loyaltyInfo.getCustomer().getCardID()));
	}

	private void parseAndAssignFirstAndLastName(Customer customer, String fullName) {

		int posEndLastName = fullName.indexOf(",");

		if (posEndLastName > -1) {

			// The first name starts two characters after the comma, skipping ", ". It is set only
			// if characters remain there. The last name is set only when at least two characters
			// precede the comma, so "A, B" sets the first name alone.
			if (fullName.length() > posEndLastName + 2) {
				customer.setFirstName(fullName.substring(posEndLastName + 2));
			}

			if (posEndLastName > 1) {
				customer.setLastName(fullName.substring(0, posEndLastName));
			}

		}

	}

	private void assignCustomerCategory(Customer newCustomer, String membershipTier) {

		List<CustomerCategory> custCats = CustomerCategory.getAllCategories();

		for (CustomerCategory cat : custCats) {
			// The first label that matches wins, and the search stops there.
			if (cat.getLabel().compareToIgnoreCase(membershipTier) == 0) {
				newCustomer.setCategory(cat);
				return;
			}
		}

	}
	
	@Override
	public boolean updateCustomerInfo(LoyaltyPointsInfoRecord loyaltyInfo) {
		// Nothing is written to IGT. An update re-fetches instead, overwriting the local name,
		// birth date, category and point count with the server's values.
		return fetchCustomerInfo(loyaltyInfo);
	}
}
