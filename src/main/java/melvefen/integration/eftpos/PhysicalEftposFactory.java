/*
 * Gives the program one replaceable factory for terminal adapters, held in a static field that
 * starts as DefaultPhysicalEftposFactory. Callers obtain adapters through
 * getInstance().createPhysicalEftpos. The package-private constructor limits subclasses to this
 * package.
 */
package melvefen.integration.eftpos;

import melvefen.database.hardware.eftpos.EftposType;
import melvefen.database.hardware.eftpos.PhysicalEftpos;
import melvefen.database.hardware.physical.VirtualEftpos;
import melvefen.integration.eftpos.manager.EftposToolkit;

public abstract class PhysicalEftposFactory {

  private static PhysicalEftposFactory instance = new DefaultPhysicalEftposFactory();

  // package-private constructor: only subclasses in this package.
  PhysicalEftposFactory() {
    // no-op
  }

  /**
   * Replaces the factory returned by every later getInstance call; adapters created earlier are
   * unaffected.
   */
  public static final void setInstance(PhysicalEftposFactory factory) {
    instance = factory;
  }

  public static final PhysicalEftposFactory getInstance() {
    return instance;
  }

  public abstract PhysicalEftpos createPhysicalEftpos(VirtualEftpos virtualEftpos, EftposToolkit eftposToolkit);

  protected abstract PhysicalEftpos getWebPaymentEftpos(EftposType type, EftposToolkit eftposToolkit);
}
