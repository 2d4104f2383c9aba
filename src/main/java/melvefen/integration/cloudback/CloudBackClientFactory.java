package melvefen.integration.cloudback;

import melvefen.database.integration.cloudback.CloudServerType;
import melvefen.integration.cloudback.nudge.NudgeBackClient;
import melvefen.integration.cloudback.redback.RedBackClient;

/**
 * This factory will create a {@link CloudBackClient} for a specific Cloud Back 
 * server like RedBack or Nudge.
 * 
 */
public class CloudBackClientFactory {
    
    static final String MSG_NULL_CLOUD_SERVER_TYPE = "Cloud server type cannot be null!";

    
    /**
     * Creates a CloudBackClient 
     * 
     * @param cloudServerType The type of CloudBackServer {@link CloudServerType}
     * 
     * @return The CloudBackClient that can communicate with the cloud server.<br>
     *         Throws an IllegalArgumentException if the server type is not supported.  
     */
    public static CloudBackClient createCloudBackClient(CloudServerType cloudServerType) {
        // Checked first because switching on a null enum throws NullPointerException.
        if (cloudServerType == null) {
            throw new IllegalArgumentException(MSG_NULL_CLOUD_SERVER_TYPE);
        }
        switch (cloudServerType) {
        case Nudge:
            return new NudgeBackClient();
        case RedBack:
            return new RedBackClient();
        // Any other CloudServerType, such as Hive, ends here with an IllegalArgumentException.
        default:
            throw new IllegalArgumentException("Please implement cloud back client for your " +
                    "server type! " + cloudServerType);
        }
    }
}
