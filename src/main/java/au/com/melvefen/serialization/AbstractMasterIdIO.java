/*
 * Writes the id and masterId of each object whose class has a masterId property as XML, and reads
 * that XML back through subclass hooks. Writing sorts the list by class name, so each class forms
 * one contiguous class group under a single objects root. Reading walks those groups and passes
 * each id and masterId string to resolveAndSet, which decides what object to collect.
 */
package au.com.melvefen.serialization;

import au.com.melvefen.persistence.PropertiedObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.kxml2.io.KXmlParser;
import org.kxml2.io.KXmlSerializer;
import org.xmlpull.v1.XmlPullParser;

public abstract class AbstractMasterIdIO extends AbstractObjectIO<List<? extends PropertiedObject>> {

	private static final String CLASS = "class";
    private static final String NAME = "name";

	private static final String OBJECTS = "objects";
	private static final String OBJECT = "object";
    private static final String MID = "masterId";
    private static final String ID = "id";

    @Override
	protected void serialize(List<? extends PropertiedObject> objects, final KXmlSerializer docSerializer) throws IOException {
        // Sorts the caller's list in place, so the list must be modifiable. The group switching
        // below needs objects of the same class to be adjacent.
        Collections.sort(objects, new ClassComparator());
        docSerializer.startTag(null, OBJECTS);

        PropertiedObject.Property midProperty = null;
        // No PropertiedObject has Object as its class, so the first element always opens a group.
        Class lastClass = Object.class;

        for (PropertiedObject obj : objects) {
            if(!lastClass.equals(obj.getClass())) {
            	if(midProperty != null){
            		docSerializer.endTag(null, CLASS);
            		midProperty = null;
            	}
            	lastClass = obj.getClass();
            	// The property is looked up on the first object of each class and reused for the
            	// rest of that group. When it is absent, no class element is written and every
            	// object of that class is skipped.
            	midProperty = obj.getProperties().getProperty(MID);
            	if(midProperty != null) {
	            	docSerializer.startTag(null, CLASS);
	            	docSerializer.attribute(null, NAME, obj.getClass().getCanonicalName());
            	}
            }
            if( midProperty != null ) {
            	docSerializer.startTag(null, OBJECT);
            	docSerializer.attribute(null, ID, String.valueOf(obj.getProperties().getProperty(ID).resolveValue(obj)));
            	// The value must be a Long or null. A null value leaves out the masterId
            	// attribute, and reading then passes null for it.
            	Long mid = (Long) midProperty.resolveValue(obj);
            	if( mid != null)
            		docSerializer.attribute(null, MID, mid.toString());
            	
	            docSerializer.endTag(null, OBJECT);

            }
        }
        
        if(midProperty != null)
    		docSerializer.endTag(null, CLASS);
        
        docSerializer.endTag(null, OBJECTS);
    }

    @Override
    protected List<? extends PropertiedObject> deserialize(KXmlParser parser) throws Exception {
        List<PropertiedObject> things = new ArrayList<PropertiedObject>();

        Class clazz;
        PropertiedObject obj = null;

        while (parser.nextTag() == XmlPullParser.START_TAG) {
        	
            parser.require(XmlPullParser.START_TAG, null,  CLASS);
            
            clazz = null;
            try {
                // Loads the class without static initialisation. asSubclass throws for a class
                // that is not a PropertiedObject; that, like an unknown or missing name, goes to
                // handleParsingException, after which the whole group is skipped.
                clazz = Class.forName(parser.getAttributeValue(null, NAME), false,
                        AbstractMasterIdIO.class.getClassLoader()).asSubclass(PropertiedObject.class);
            } catch (Exception ex) {

                handleParsingException(ex);
            }
            if(clazz == null)
            	parser.skipSubTree();
            else {
	
		        while (parser.nextTag() == XmlPullParser.START_TAG) {
		            parser.require(XmlPullParser.START_TAG, null, OBJECT);
		
		            obj = resolveAndSet(clazz, parser.getAttributeValue(null, ID), parser.getAttributeValue(null, MID));
		            
		            if(obj != null)
		            	things.add(obj);
		            // Object elements must be empty, because the next tag has to be the object's
		            // own end tag.
		            parser.nextTag();
		            parser.require(XmlPullParser.END_TAG, null, OBJECT);
		        }
		        parser.require(XmlPullParser.END_TAG, null, CLASS);
            }
        }
        return things;
    }

	protected abstract PropertiedObject resolveAndSet(Class clazz, String attributeValue,
			String attributeValue2);

	protected abstract void handleParsingException(Exception ex);

	class ClassComparator implements Comparator<PropertiedObject> {

        @Override
        public int compare(final PropertiedObject first, final PropertiedObject second) {
            if (first == null) {
                return (second == null) ? 0 : -1;
            } else if (second == null) {
                return 1;
            }

            return first.getClass().getName().compareTo(second.getClass().getName());
        }
    }
}
