package melvefen.integration.eftpos;

import melvefen.database.hardware.eftpos.EftposType;

/**
 * NITROSKYZER terminals are handled as Ingenico terminals.
 */
public class EftposUtil {
  public static boolean isIngenicoType(EftposType eftposType) {
    return ( EftposType.INGENICO.equals(eftposType) || EftposType.NITROSKYZER.equals(eftposType));
  }

  /**
   * Same check as {@link #isIngenicoType(EftposType)} for callers that hold the type as a String.
   */
  public static boolean isIngenicoType(String eftposType) {
    // Matches the enum's toString form exactly and case-sensitively. A null string gives false.
    if ((EftposType.INGENICO.toString().equals(eftposType))
      || (EftposType.NITROSKYZER.toString().equals(eftposType))) {
      return true;
    }

    return false;
  }
}
