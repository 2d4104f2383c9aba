/*
 * Lazily creates and returns one shared ControlCenterRequest. The public setRequest replaces it,
 * and passing null makes the next get build a new one.
 */
package melvefen.integration.controlcenter;

public class ControlCentreRequestFactory {
    private static ControlCenterRequest request = null;

    public static ControlCenterRequest getControlCentreRequest() {
        if (request == null) {
            request = new ControlCenterRequest();
        }
        return request;
    }
    
    public static void setRequest(ControlCenterRequest mockRequest) {
    	request = mockRequest;
    }

}
