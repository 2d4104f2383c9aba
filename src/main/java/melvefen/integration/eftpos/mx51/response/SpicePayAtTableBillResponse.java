/*
 * Jackson maps a bill reply here; having no fields, it ignores every property.
 */
package melvefen.integration.eftpos.mx51.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class SpicePayAtTableBillResponse {

}
