package melvefen.webresource;

public interface WebValidatorTransferable {

    // Marker interface for data carried by a WebValidatorResponse.
}
