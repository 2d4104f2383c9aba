package au.com.melvefen.serialization;

import au.com.melvefen.persistence.PropertiedObject;

import java.io.IOException;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import org.kxml2.io.KXmlSerializer;

/**
 * This reference strategy overrides the default method of writing out
 * references:
 * <UL>
 *  <LI>Single references are only expanded at the outermost level, and only
 *      while fewer than DEPTH objects of the same class are being written.</LI>
 *  <LI>Multi references are skipped for any referer whose class is currently
 *      being written as a single reference.</LI>
 * </UL>
 */
public class ShortReferenceStrategy extends DefaultReferenceStrategy
                                               implements IOReferenceStrategy {

    private final Map<Class, Integer> depthMap;
    /**
     * Nesting guard for single references: it is 0 at the outermost call and 1 while a reference
     * is being expanded.
     */
    private int singleRef = 0;
    private int DEPTH = 1;

    public ShortReferenceStrategy(PropertiedObjectIO io) {
        this(io, 1);
    }

    public ShortReferenceStrategy(PropertiedObjectIO io, int depth) {
        super(io);
        // Registers this instance with io as its reference strategy, so io's reference writing
        // goes through these overrides.
        io.setReferenceStrategy(this);
        this.DEPTH = depth;
        this.depthMap = new HashMap();
    }
    
    @Override
    public void handleMultiRef(Collection references,
                                      KXmlSerializer docSerializer,
                                      PropertiedObject.Property prop,
                                      PropertiedObject referer) 
                                  throws IOException {
        
        // Skipped while any object of the referer's class is being expanded as a single reference,
        // because such a class then has an entry in depthMap.
        if(!(depthMap.containsKey(referer.getClass())))
            super.handleMultiRef(references, docSerializer, prop, referer);
    }
    
    @Override
    public void handleSingleRef(PropertiedObject reference,
                                       KXmlSerializer docSerializer,
                                       PropertiedObject.Property prop,
                                       PropertiedObject referer) 
                                   throws IOException {
        
        Class clazz = reference.getClass();
        Integer count = depthMap.get(clazz);

        
        // Single references met while another is being expanded write nothing here; they are
        // neither expanded nor passed to the superclass.
        if(singleRef==0) {
            singleRef++;
            
            // With the default DEPTH of 1, only an absent entry passes: the count becomes 1 and is
            // removed again after writing.
            if(count == null || count < DEPTH) {
                count = (count == null) ? 1 : count + 1;
                depthMap.put(clazz, count);
                super.handleSingleRef(reference, docSerializer, prop, referer);
                // Puts the count back as it was, removing the entry at 1 so handleMultiRef's
                // containsKey check stops matching.
                if(count == 1)
                    depthMap.remove(clazz);
                else
                    depthMap.put(clazz, depthMap.get(clazz) - 1);
            }
            
            singleRef--;
        }
    }
}
