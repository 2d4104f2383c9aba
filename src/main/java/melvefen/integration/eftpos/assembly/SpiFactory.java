package melvefen.integration.eftpos.assembly;

import com.assemblypayments.spi.Spi;
import com.assemblypayments.spi.model.Secrets;

import melvefen.MelveFen;

/**
 * Creates Spi instances, or hands out an injected one when set.
 */

public class SpiFactory {

	/**
	 * Shared by all callers. Once set, every createSpi call returns this same instance until it is
	 * cleared.
	 */
	private static Spi toUse = null;

	/**
	 * Set a specific instance to be used; null clears it.
	 */
	public static void setSpiToUse(Spi spi) {
		toUse = spi;
	}
	/**
	 * Will create a new instance, or return an injected one if set previously.
	 */
	public static Spi createSpi(String posId, String eftposAddress, Secrets secrets) {
		if(toUse != null) {
			return toUse;
		}
		return createNewSpi(posId, eftposAddress, secrets);
	}

	/**
	 * Logs any failure during construction or setPosInfo and returns the result, which is null if
	 * construction failed.
	 */
	private static Spi createNewSpi(String posId, String eftposAddress, Secrets secrets) {

		Spi spi = null;

		try {

			spi = new Spi(posId, "", eftposAddress, secrets);

			spi.setPosInfo("Melvefen", "2.9.4");

		} catch (Exception ex) {

			MelveFen.LOG.error(ex.getMessage(), ex);
		}

		return spi;
	}


}
