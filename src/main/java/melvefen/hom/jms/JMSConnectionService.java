/*
 * Base for the JMS producer and consumer services, holding one subject name, one connection and
 * one session. createConnection reads the broker user, password and URL from Config, falls back to
 * ActiveMQ defaults and a local failover URL, and blocks until a connection starts.
 * createConnection must come before createSessionObject, and createSessionObject before getSession
 * or createDestination; otherwise an IllegalStateException is thrown. A durable-topic service
 * connects with a client ID built from the subject and the store ID.
 */
package melvefen.hom.jms;

import au.com.melvefen.configuration.Config;

import javax.jms.Connection;
import javax.jms.Destination;
import javax.jms.JMSException;
import javax.jms.Session;

import melvefen.MelveFen;
import melvefen.database.misc.StoreGroup;

import org.apache.activemq.ActiveMQConnection;
import org.apache.activemq.ActiveMQConnectionFactory;

/**
 * The container class which handles attempts to utilise a JMS connection
 */
abstract class JMSConnectionService {

    /**
     * Milliseconds between connection attempts: 600000 / 1000 = 600 seconds, which is ten minutes.
     */
    private static final long RETRY_DELAY = 600000;
    private final String subject;
    private Connection connection;
    private Session session;
    private boolean durableTopic;

    public JMSConnectionService(String msgQueueSubject) {
        this(msgQueueSubject, false);
    }

    public JMSConnectionService(String msgQueueSubject, boolean isDurableTopic) {
        this.subject = msgQueueSubject;
        durableTopic = isDurableTopic;
    }

    protected void createSessionObject() throws JMSException {
        // The session is non-transacted and auto-acknowledging, so each message counts as
        // acknowledged once it is delivered, with no commit step.
        this.session = getConnection().createSession(false, Session.AUTO_ACKNOWLEDGE);
    }

    /**
     * If a connection is already set, it is returned unchanged, because the retry loop only runs
     * while the field is null. The method returns null if it is interrupted while sleeping between
     * attempts, or if an unexpected throwable escapes before any connection is made.
     */
    public Connection createConnection() {
        String user = Config.getStringValue("jms_user");
        if (user == null || user.isEmpty()) {
            user = ActiveMQConnection.DEFAULT_USER;
        }

        String password = Config.getStringValue("jms_password");
        if (password == null || password.isEmpty()) {
            password = ActiveMQConnection.DEFAULT_PASSWORD;
        }

        String url = Config.getStringValue("jms_url");
        if (url == null || url.isEmpty()) {
            url = "failover://tcp://localhost:61616?wireFormat.maxInactivityDuration=600000";
        }
        
        try {
            ActiveMQConnectionFactory connectionFactory;

            MelveFen.LOG.info("Connecting to URL: " + url);
            MelveFen.LOG.info("Attempting to connect to the queue: " + subject);

            connectionFactory = new ActiveMQConnectionFactory(user, password, url);
            
            /**
             * If this fails using the configured URL, connect will persist until it can be done.
             */
            while (connection == null) {
                try {
                    if (!durableTopic) {
                        this.connection = connectionFactory.createConnection();
                    } else {
                        // Durable subscriptions are bound to the client ID, so the ID must stay
                        // stable per store. For example, subject "X" with store 7 gives "X7".
                        connectionFactory.setClientID(subject + StoreGroup.getInstance().getStoreId());
                        this.connection = connectionFactory.createTopicConnection();
                    }
                    // Messages reach listeners on this connection only after start is called.
                    connection.start();
                    MelveFen.LOG.info("JMS Queue successfully connected to : " + subject);
                } catch (JMSException e) {
                    MelveFen.LOG.warn("Could not connect to " + url, e.getCause());
                } catch (Exception e) {
                    MelveFen.LOG.warn("Error into the ActiveMQ component", e);
                }
                if (connection == null) {
                    String msg = "Could not create connection, sleeping for " + (RETRY_DELAY / 1000) + "secs, will retry after.";
                    System.out.println(msg);
                    MelveFen.LOG.warn(msg);
                    // The sleep runs on the calling thread, which blocks for ten minutes after
                    // each failed attempt. Interrupting it ends the loop through the
                    // InterruptedException handler.
                    Thread.sleep(RETRY_DELAY);
                }
            }
        } catch (InterruptedException ex) {
            MelveFen.LOG.warn("Interrupted while aquiring the JMS Queue.");
        } catch (Throwable t){
            MelveFen.LOG.fatal("Unable to use JMS", t);
        }
        return connection;
    }

    public void closeConnection() {
        if (connection != null) {
            try {
                connection.close();
            } catch (JMSException ex) {
                MelveFen.LOG.warn(ex);
            }
        }
        // The field is cleared even when close fails, so isConnectionValid reports false
        // afterwards and a later createConnection makes a new attempt. The session field is left
        // as it is.
        this.connection = null;
    }

    protected Session getSession() {
        if (session == null) {
            throw new IllegalStateException("Session has not been created");
        }
        return session;
    }

    protected Connection getConnection() {
        if (connection == null) {
            throw new IllegalStateException("Connection has not been created.");
        }
        return connection;
    }

    public String getSubject() {
        return subject;
    }

    protected void closeSession() {
        if (session != null) {
            try {
                session.close();
            } catch (JMSException ex) {
                MelveFen.LOG.warn(ex);
            }
            session = null;
        }
    }

    public boolean isConnectionValid() {
        return connection != null;
    }

    protected Destination createDestination() throws JMSException {
        // This always creates a queue named after the subject. Durable topic consumers build their
        // topic themselves instead.
        return getSession().createQueue(getSubject());
    }
}
