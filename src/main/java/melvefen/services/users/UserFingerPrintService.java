/*
 * Turns a stored user fingerprint's raw template data into a DigitalPersona template, or returns
 * null when the record holds no template data.
 */
package melvefen.services.users;

import com.digitalpersona.onetouch.DPFPGlobal;
import com.digitalpersona.onetouch.DPFPTemplate;

import melvefen.database.users.UserFingerprint;

public class UserFingerPrintService {
    
    public DPFPTemplate getPrintTemplate(UserFingerprint fingerPrint) {
        
        DPFPTemplate template = null;
        if (fingerPrint.getTemplate() != null) {
            template = DPFPGlobal.getTemplateFactory().createTemplate(fingerPrint.getTemplate());
        }
        
        return template;
    }
}
