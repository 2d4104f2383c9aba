package melvefen.database.integration.accounting;

/**
 * Anything that exposes a general ledger account code for export.
 */
public interface GLAccountCode
{
	public String getGlAccountCode();

	public static class GLValidator
	{
		// Accepts any GL code.
		public static boolean isValidGLCode(String glCode)
		{
			return true;
		}
	}
}
