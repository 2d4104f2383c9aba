/*
 * Names the relative paths of a remote common resource, and the three lookups an implementing
 * client makes against them: an ID from another ID, a store nag flag, and the latest terms
 * message.
 */
package melvefen.integration.cloudback.omni;

import au.com.melvefen.xmlintegration.ccpos.CCSyncMessage;

public interface OmniCommonResourceAPI {

    public static final String PATH_GET_REDBACK_ID = "common/getRedbackId";
    public static final String PATH_GET_REDBACK_NAG = "common/storeNag";
    public static final String PATH_GET_REDBACK_TOS = "common/latestTos";
    public static final String PATH_GET_STORE_TAGS = "common/storeTags";

    public Long getRedBackId(long updateMateId);
    public boolean getRedBackStoreNagFlag(long redBackId);
    public CCSyncMessage getRedBackLatestTos();
}
