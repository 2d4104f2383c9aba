/*
 * Checked exception for failures while turning CSV rows into item summaries or saving them.
 */
package melvefen.database.inventory;

public class ItemSummaryException extends Exception
{
   public ItemSummaryException(Throwable cause)
   {
      super(cause);
   }

   public ItemSummaryException(String message, Throwable cause)
   {
      super(message, cause);
   }

   public ItemSummaryException(String message)
   {
      super(message);
   }

   public ItemSummaryException()
   {
   }

}
