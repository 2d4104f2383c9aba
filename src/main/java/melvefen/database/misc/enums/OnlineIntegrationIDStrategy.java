/*
 * Two strategies for online integration IDs; no register is built here.
 */
package melvefen.database.misc.enums;

public enum OnlineIntegrationIDStrategy
{
   POS_DB,
   MASTER_ID
}
