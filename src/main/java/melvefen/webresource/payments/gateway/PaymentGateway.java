package melvefen.webresource.payments.gateway;

import au.com.melvefen.gateway.Gateway;
import au.com.melvefen.gateway.GatewayNotifier;
import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.util.Price;

import java.security.SecureRandom;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import melvefen.MelveFen;
import melvefen.database.Payable;
import melvefen.database.hardware.Terminal;
import melvefen.database.hardware.eftpos.EftposStatus;
import melvefen.database.hardware.physical.CashDrawer;
import melvefen.database.users.User;

/**
 * Payment Gateway that queues payment requests and tracks their status.
 * <p/>
 * A shared instance is created through {@link #init(Terminal, User)}.
 */
public class PaymentGateway implements GatewayNotifier<PaymentRequest> {
    private Gateway<PaymentRequest> gate;
    private long counter = 1;
    private Map<Long, PaymentRequest> requestMap;
    private Terminal terminal;
    private User user;
    private PaymentRequestProcessor processor;
    private final SecureRandom tokenRandom = new SecureRandom();
    private static PaymentGateway instance;


    public static synchronized PaymentGateway getInstance() {
        return instance;
    }

    public static synchronized PaymentGateway init(Terminal serverMateTerminal, User systemUser) {
        if (instance == null) {
            instance = new PaymentGateway(serverMateTerminal, systemUser);
        }
        return instance;
    }


    public PaymentGateway(Terminal yourTerminal, User yourUser) {
        MelveFen.LOG.info("MAKING NEW GATEWAY!");
        this.terminal = yourTerminal;
        this.user = yourUser;
        processor = new PaymentRequestProcessor();
        this.requestMap = new ConcurrentHashMap<>();
        gate = new Gateway<>(processor, this);
        gate.startService();
    }

    /**
     * Request a payment.
     *
     * @param payable what to apply the payment to
     * @param cd      The cashdrawer for the payment
     * @param amount  the amount to pay.
     * @return the request reference for state-checking
     */
    public synchronized long requestPayment(Payable payable, CashDrawer cd, Price amount) {
        terminal = (Terminal) PersistenceManager.reacquire(terminal);
        long token = nextToken();
        PaymentRequest request = new PaymentRequest(token, payable, amount, cd, terminal, user);
        requestMap.put(token, request);
        MelveFen.LOG.info("Adding payment request to gateway :" + token);
        counter++;
        gate.putIntoQueue(request);

        //Only returns ID because at time of request,
        // pending eftpos status can be assumed
        return request.getId();
    }

    private long nextToken() {
        long token;
        do {
            token = tokenRandom.nextLong() & Long.MAX_VALUE;
        } while (token == 0L || requestMap.containsKey(token));
        return token;
    }

    public synchronized boolean requestCancel(Long id) {
        PaymentRequest request = requestMap.get(id);
        if (request != null) {
            return processor.cancelPayment(request);
        }
        return false;
    }

    @Override
    public void notifyProcess(PaymentRequest processedValue, boolean processSuccessful) {
        MelveFen.LOG.info("Payment being processed:" + processedValue.getId() + " " + processSuccessful);
    }

    /**
     * Get the status of the payment request
     *
     * @param tokenId the token returned from requesting the payment. Used for initial checking
     * @return the status of the payment request
     */
    public synchronized EftposStatus getStatus(long tokenId) {
        PaymentRequest request = requestMap.get(tokenId);
        if (request != null) {
            return request.getStatus();
        } else {
            MelveFen.LOG.warn("Cannot find transaction token id in map:" + tokenId);
        }
        return EftposStatus.UNKNOWN;
    }

}
