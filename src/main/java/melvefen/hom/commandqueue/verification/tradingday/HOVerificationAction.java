/*
 * Handles a verification request message by reading a trading day ID from it and handing that ID
 * to MelvefenVerifier on a background thread. setParameter must run before call, because the
 * thread reads the stored ID. A semaphore shared across the process lets only one verification run
 * at a time.
 */
package melvefen.hom.commandqueue.verification.tradingday;

import java.util.concurrent.Semaphore;

import javax.jms.Message;

import melvefen.MelveFen;
import melvefen.hom.commandqueue.InvalidMessageAction;
import melvefen.hom.commandqueue.MessageAction;
import melvefen.hom.commandqueue.actionImpl.AbstractMessageAction;

public class HOVerificationAction extends AbstractMessageAction {
    public static final String PROPERTY_TRADING_DAY_ID = "tradingDayId";
    public static final String PROPERTY_TRADING_DAY_SALES = "totalSales";
    
    private Long tradingDayId;
    /**
     * Static, so every instance shares it. With one permit, at most one verification thread does
     * its work at a time.
     */
    private static final Semaphore talkingStick = new Semaphore( 1 );
    private static final String TRADING_DAY = "TradingDayVerification";

    public HOVerificationAction(MessageAction successAction, InvalidMessageAction invalidAction) {
        super(successAction, invalidAction);
    }

    @Override
    public Object call() throws Exception {
        Runnable runnable = new Runnable(){
            @Override
            public void run(){                
                // tryAcquire returns false at once when another verification holds the permit, so
                // an overlapping request is dropped without any log entry.
                if ( talkingStick.tryAcquire() ){ //Performs no queueing.
                    try{
                        MelveFen.LOG.info( "Received notification to verify a trading day:" + tradingDayId );
                        MelvefenVerifier verifier = new MelvefenVerifier();
                        verifier.respondToTradingDayVerification( tradingDayId );
                    } catch ( Exception ex ){
                        MelveFen.LOG.error( "Could not respond to verification request:", ex );
                    } finally {
                        talkingStick.release();
                    }                                
                }
            }
        };
        // The verifier runs on its own thread, so call returns TRUE straight away. The result
        // never shows whether the response reached head office.
        new Thread( runnable ).start();
        return Boolean.TRUE;
    }

    @Override
    public void setParameter(Message param) throws Exception {
        tradingDayId = param.getLongProperty( PROPERTY_TRADING_DAY_ID );
    }
}
