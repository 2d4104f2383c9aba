package au.com.melvefen.persistence;

import java.util.HashMap;
import java.util.Map;

import javax.persistence.MappedSuperclass;
import javax.persistence.Transient;

import org.apache.commons.lang.ArrayUtils;
import org.hibernate.annotations.AccessType;

@SuppressWarnings("serial")
@MappedSuperclass
@AccessType("property")
public abstract class PersistentSummaryObject extends PersistentObject {

	/**
	 * Per-property display labels, filled in by subclasses overriding initFieldLabels.
	 */
	public static class Props extends PersistentObject.Props {
		
		protected void initFieldLabels(){}
		
		protected Props(){
			// This runs after this class's map initialiser but before any subclass field
			// initialisers. Subclass fields are still at their defaults here.
			initFieldLabels();
		}
		
		private Map fieldDisplayLabels = new HashMap();

		public String getFieldLabel (Property prop){
			// Null for a property with no label.
			return (String)fieldDisplayLabels.get (prop);
		}

		/*
		 * TODO use annotations to define field display labels
		 */
		public void addFieldLabel (Property prop, String fieldLabel){
			fieldDisplayLabels.put (prop, fieldLabel);
		}
	}
	
	public static final Props Properties = new Props();
	
	//The parameters to bind against in the sql	
	@Transient
	private Object[] parameters = new Object[]{};
		
	protected PersistentSummaryObject() {
		
	}
				
	protected void setParameters(Object[] params) {
		parameters = params;
	}
	
  protected void addParameter(Object param) {
     // Each call copies the whole array into a new one that is one longer.
     parameters = (Object[])ArrayUtils.add(parameters,param);
  }
	
	/**
	 * This method returns the parameters that bind against the sql
	 * ie :paymentID as an object
	 * @return Object[]
	 */
	@Transient
	protected Object[] getParams() {
		return parameters;
	}
	
	//ditto as getParams
	@Transient
	protected int getParamCount() {
		return parameters.length;
	}
	
	/**
	  * Gets a string to display params that have been used to get this object
	  * Intended for debugging
	 */
	@Transient
	protected String getParamsQueryString() {
		// For example, params {5, "x"} give " (5,x) ". A null parameter throws
		// NullPointerException.
		if (parameters.length == 0) {
			return " (NULL) ";
		}
		String text = " (";
		boolean first = true;
	    for (int i=0; i<parameters.length; i++) {
	    	if (first){
	    		first = false;
	    	}else{
	    		text += ",";	    		
	    	}
	        text += parameters[i].toString();
	    }
	    text += ") ";
		return text;
	}
	
	protected void clearParameters() {
		setParameters(new Object[]{});
	}

}
