package updatemate.client;

import updatemate.client.service.ServiceUnavailableException;

/**
 * Client of the UpdateMate customer mood service for one site.
 *
 * No address or protocol of that service is known to this program, so every call reports the
 * service as unavailable; callers treat that as "no mood".
 */
public class HappyCustomerWSClient {

    private final Long siteId;

    public HappyCustomerWSClient(Long siteId) {
        this.siteId = siteId;
    }

    public void updateMood(String mood, String user, String comment) throws ServiceUnavailableException {
        throw new ServiceUnavailableException("The mood service of site " + siteId + " is unavailable");
    }

    public String getCurrentMood() throws ServiceUnavailableException {
        throw new ServiceUnavailableException("The mood service of site " + siteId + " is unavailable");
    }
}
