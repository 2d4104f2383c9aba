/*
 * Builds the terminal adapter for a configured virtual terminal by testing its EftposType against
 * a fixed chain of known types, and hands each adapter only the parts of the EftposToolkit it
 * takes. Non-null types that match no branch fall through to getWebPaymentEftpos, which resolves
 * them through the type's web payment integration. A null virtual terminal and an unresolved type
 * both end in IllegalArgumentException. The Tyro web, Assembly and Online adapters fail with
 * IllegalStateException when the toolkit has no GUI handler.
 */
package melvefen.integration.eftpos;

import melvefen.database.hardware.eftpos.EftposType;
import melvefen.database.hardware.eftpos.PhysicalEftpos;
import melvefen.database.hardware.physical.VirtualEftpos;
import melvefen.database.integration.webpayment.WebPaymentIntegration;
import melvefen.database.integration.webpayment.WebPaymentType;
import melvefen.integration.eftpos.adyen.AdyenEftpos;
import melvefen.integration.eftpos.assembly.AssemblyEftposFactory;
import melvefen.integration.eftpos.ingenico.IngenicoEftpos;
import melvefen.integration.eftpos.linklycloud.LinklyCloudEftpos;
import melvefen.integration.eftpos.manager.EftposToolkit;
import melvefen.integration.eftpos.mx51.SpiceEftpos;
import melvefen.integration.eftpos.online.OnlineEftpos;
import melvefen.integration.eftpos.paypal.PayPalEftpos;
import melvefen.integration.eftpos.smartpay.SmartpayEftpos;
import melvefen.integration.eftpos.tyro.TyroEftpos;
import melvefen.integration.eftpos.tyro.webservice.TyroWebEftpos;

public class DefaultPhysicalEftposFactory extends PhysicalEftposFactory {

  /**
   * Returns a new adapter on each call; nothing is cached between calls.
   */
  @Override
  public PhysicalEftpos createPhysicalEftpos(VirtualEftpos virtualEftpos, EftposToolkit eftposToolkit) {
    // A null virtual terminal is rejected with the same exception type as an unknown type, so
    // callers can handle both cases the same way.
    if (virtualEftpos == null) {
      throw new IllegalArgumentException("Unknown Eftpos type: null");
    }

    PhysicalEftpos adapter = null;
    // The type may be null; every comparison calls equals on the constant, so a null type skips
    // all branches without throwing and is caught by the null-adapter check below.
    EftposType type = virtualEftpos.getEftposType();
    if (EftposType.TYRO.equals(type)) {
      adapter = new TyroEftpos();
    } else if (EftposUtil.isIngenicoType(type)) {
      adapter = new IngenicoEftpos(eftposToolkit.getUI());
    } else if (EftposType.TYROWEB.equals(type)) {
      // The GUI handler is checked before the adapter is built, so a missing handler fails before
      // any terminal object exists.
      if (eftposToolkit.getGuiHandler() == null) {
        throw new IllegalStateException("Cannot call Tyro Web Eftpos without a guiHandler in the EftposToolkit");
      }
      adapter = new TyroWebEftpos(eftposToolkit);
    } else if (EftposType.ASSEMBLY.equals(type)) {
      if (eftposToolkit.getGuiHandler() == null) {
        throw new IllegalStateException("Cannot call Assembly Eftpos without a guiHandler in the EftposToolkit");
      }
      // Assembly adapters come from a separate factory that also receives the virtual terminal.
      adapter = AssemblyEftposFactory.getAssemblyEftpos(eftposToolkit, virtualEftpos);
    } else if (EftposType.MX51SPICE.equals(type)) {
      adapter = new SpiceEftpos();
    } else if (EftposType.SMARTPAY.equals(type)) {
      adapter = new SmartpayEftpos();
    } else if (EftposType.ADYEN.equals(type)) {
      adapter = new AdyenEftpos(eftposToolkit.getUI());
    } else if (EftposType.LINKLYCLOUD.equals(type)) {
      adapter = new LinklyCloudEftpos(eftposToolkit.getGuiHandler());
    } else if (EftposType.ONLINE.equals(type)) {
      if (eftposToolkit.getGuiHandler() == null) {
        throw new IllegalStateException("Cannot call Online Eftpos without a guiHandler in the EftposToolkit");
      }
      adapter = new OnlineEftpos(eftposToolkit, virtualEftpos);
    }

    // if it's a valid type, then it's one of the webpayment integrations.
    else if (type != null) {
      // For a non-null type that is not PayPal, getWebPaymentEftpos throws its own exception, so
      // the unknown-type exception below is not the one raised in that case.
      adapter = getWebPaymentEftpos(type, eftposToolkit);
    }

    // A null adapter reaches this point when the type is null, or when AssemblyEftposFactory
    // returns null.
    if (adapter == null) {
      throw new IllegalArgumentException("Unknown Eftpos type:" + virtualEftpos.getEftposType());
    }

    return adapter;
  }

  /**
   * Only a PayPal web payment integration yields an adapter; a missing integration or any other
   * web payment type throws, and the message prints the integration, which may be "null".
   */
  @Override
  protected PhysicalEftpos getWebPaymentEftpos(EftposType type, EftposToolkit eftposToolkit) {
    WebPaymentIntegration integration = type.getWebPaymentIntegration();

    if (integration != null) {
      WebPaymentType webPaymentType = integration.getType();

      if (WebPaymentType.PayPal.equals(webPaymentType)) {
        return new PayPalEftpos(eftposToolkit);
      }
    }

    throw new IllegalArgumentException("Type or integration type is null: " + integration);
  }
}
