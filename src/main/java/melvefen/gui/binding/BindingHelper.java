package melvefen.gui.binding;

import au.com.melvefen.configuration.Config;
import au.com.melvefen.gui.ObjectEditor;
import au.com.melvefen.persistence.PropertiedObject;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Semaphore;

import javax.swing.Action;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

import melvefen.MelveFen;

import org.apache.commons.beanutils.MethodUtils;
import org.jdesktop.beansbinding.AutoBinding;
import org.jdesktop.beansbinding.AutoBinding.UpdateStrategy;
import org.jdesktop.beansbinding.BeanProperty;
import org.jdesktop.beansbinding.Binding;
import org.jdesktop.beansbinding.Binding.SyncFailure;
import org.jdesktop.beansbinding.Binding.SyncFailureType;
import org.jdesktop.beansbinding.Bindings;
import org.jdesktop.beansbinding.Property;
import org.jdesktop.beansbinding.PropertyStateEvent;
import org.jdesktop.beansbinding.PropertyStateListener;
import org.jdesktop.swingbinding.JComboBoxBinding;
import org.jdesktop.swingbinding.SwingBindings;

/**
 * The intention of this class is to be used as a delegate by the {@link ObjectEditor}. The {@link ObjectEditor}
 * uses composition and this class to perform the properties binding tasks.
 * <br>
 * The {@link ObjectEditor} is setup with bindings which do not have a source object yet. The 
 * object it is editing is managed by this class and is set via {@link BindingHelper#setObject(Object)}. <br>
 * This class works by storing the bindings and updating their source objects and binding each
 * when a new object is set.
 * @see Binding
 * @see PropertiedObject
 * @see ObjectEditor
 * 
 *
 * @param <T> The property object which allows the <code>BindinHelper</code> to be used by 
 * only one type of <code>ObjectEditor</code>  
 */
public class BindingHelper<T> {
	/**
	 * Single permit held by setObject for its whole rebind; while it is taken, isGuiValid skips
	 * validation and returns the last stored result, so listeners fired mid-rebind see the cached
	 * value.
	 */
	private Semaphore talkingStick = new Semaphore(1);
	/**
	 * The object we are currently editing <br>
	 * Note - this reference changes after {@link BindingHelper#setObject(Object)} is called
	 */
	private T boundObject;
	/**
	 * All <code>Binding</code>s held by the class 
	 */
	private Set<Binding<T, ?, ?, ?>> bindings = new HashSet<Binding<T, ?, ?, ?>>();
	/**
	 * The update strategy used by the {@link BindingHelper} convenience methods
	 * which do not take an explicit strategy
	 */
	private UpdateStrategy strategy;
	/**
	 * These Bindings do not have a source and are bound only when the
	 * object is set via the {@link BindingHelper#setObject(Object)}
	 * method.
	 */
	private Set<Binding> bindingNoSrcObject = new HashSet<Binding>();
	/**
	 * Events for "guiValid" and "object" go through here; listeners from addValidatedAction and
	 * bridgePropertyValid react to the "guiValid" changes.
	 */
	private PropertyChangeSupport pcs = new PropertyChangeSupport(this);
	// forms will listen to us.
	private boolean guiValid;
	// when set, binding the same persistent property twice is reported
	private boolean bindPersistentPropertiesOnce = true;
	/**
	 * Records every persistent property passed through checkCanBindProperty; entries leave only
	 * through removeBinding.
	 */
	private final Set<PropertiedObject.Property> boundPersistentProperties = new HashSet<PropertiedObject.Property>();
	// there are other ObjectEditors that are editing on the current object being edited by this ObjectEditor
	private Set<ObjectEditor> linkedObjectEditors = new HashSet<ObjectEditor>();
	
	public BindingHelper(){ 
		// READ means target components only follow the source unless a strategy is set before
		// creating bindings.
		strategy = UpdateStrategy.READ;
	}
	public BindingHelper(UpdateStrategy newStrategy){ 
		strategy = newStrategy;
	}
	/**
	 * @see BindingHelper#strategy
	 */
	public void setStrategy(UpdateStrategy newStrategy){
		strategy = newStrategy;
	}
	/**
	 * @see BindingHelper#strategy
	 */
	public UpdateStrategy getStrategy(){
		return strategy;
	}
	/**
	 * Creates a binding between an object's property and a combo box. The objectProperty is a 
	 * representation of property that is found on the object which 
	 * is being edited by the <code>ObjectEditor</code> that is using the supplied <code>JComboBox</code>. 
	 * <br>
	 * The data in the <code>JComboBox</code> is stored in the supplied <code>List</code> represented by the <code>comboBoxData</code>. 
	 * The target property for the binding will be the <code>JComboBox</code>'s <code>selectedItem</code> value.<br>
	 * Note - this binding is created as follows :<br>
	 * <code><pre>
	 * &nbsp	JComboBoxBinding jcBinding = SwingBindings.createJComboBoxBinding(strategy, comboData, target);<br>
	 * 			bindingNoSrcObject.add(jcBinding);<br>
	 * 			return createBinding(objectProperty, target, &quot;selectedItem&quot;);<br>
	 * </pre></code>
	 * @param objectProperty the {@link PropertiedObject.Property} representing the property of the <code>PropertyObject</code>.
	 * Note : Binding the property twice is logged, or throws an illegal argument in debug mode.
	 * @param target the component to to bind to.
	 * @param comboBoxData the data which is used to populate the <code>JComboBox</code>
	 * @return the <code>Binding</code> object that binds the two together.
	 * @see org.jdesktop.swingbinding.SwingBindings
	 * @see org.jdesktop.beansbinding.BeanProperty
	 */
	public Binding createJComboBoxBinding(PropertiedObject.Property objectProperty, JComboBox target, List comboBoxData){
		checkCanBindProperty(objectProperty);
		
		// The property check runs here, so the overload taking a plain Property does no duplicate
		// check.
		return createJComboBoxBinding(BeanProperty.create(objectProperty.getName()), target, comboBoxData);
	}
	public Binding createJComboBoxBinding(Property objectProperty, JComboBox target, List comboBoxData){
		// The combo's items binding has no source object; it is bound in setObject before the
		// selectedItem binding, so the list is filled before a selection is applied.
		JComboBoxBinding jcBinding = SwingBindings.createJComboBoxBinding(strategy, comboBoxData, target);
		bindingNoSrcObject.add(jcBinding);
		return createBinding(objectProperty, target, "selectedItem");
	}
	/**
	 * Handles the setup of a spinner value with the added benefit of setting up the model
	 * of the Spinner.
	 * @param persistProp the {@link PropertiedObject.Property}
	 * @param spinner the JSpinner GUI component
	 * @param min the minimum value of the spinner model
	 * @param max the maximum value of the spinner model
	 * @param initVal the initial value of the spinner model
	 * @return the binding that can be used to save and perform further operations on the object
	 */
	public Binding createIntegerBinding(PropertiedObject.Property persistProp, JSpinner spinner, int min, int max, int initVal){
		// SpinnerNumberModel rejects an initVal outside min..max with an IllegalArgumentException;
		// the step is always 1.
		SpinnerNumberModel spinnerModel = new SpinnerNumberModel(initVal, min, max, 1);
		spinner.setModel(spinnerModel);
		return createBinding(persistProp, spinner, "value");
	}
	
	/**
	 * Convienience method around {@link PropertiedObject.Property#getName()} which calls {@link BindingHelper#createBinding(String, Object, String)}
	 * @param objectProperty the {@link PropertiedObject.Property} enum representation of the property
	 * @param target the target on object to bind to
	 * @param targetPropertyName the property target on the object
	 * @return {@link Binding}
	 */
	public Binding createBinding(PropertiedObject.Property objectProperty, Object target, String targetPropertyName){
		checkCanBindProperty(objectProperty);
		return createBinding(objectProperty.getName(), target, targetPropertyName);
	}
	
	/**
	 * Creates a binding between a source property of the object being edited and the target object.
	 * This is generally used for edit boxes that will allow edits of property of the 
	 * edited object, for example a text field will edit the name field on the edited object.
	 * 
	 * @param objectPropertyName a <code>String</code> representation of the source property
	 * @param target the target object to the edited
	 * @param targetPropertyName a <code>String</code> representation of the property of the target Object
	 * @return a new binding ready to allow editing of the target object's property
	 */
	public Binding createBinding(String objectPropertyName, Object target, String targetPropertyName){
		Property objectProperty = BeanProperty.create(objectPropertyName);
		return createBinding(objectProperty, target, targetPropertyName);
	}
	/**
	 * Creates a binding using the source property of the model currently being edited and
	 * the target object
	 * @param objectProperty represents the source property of the object being edited
	 * @param target The target which controls the edit or display of the property. 
	 * @param targetPropertyName The name of target property which is used as the 
	 * editing component on the source property, eg if you want to edit a <code>
	 * JTextField</code> &lt target property = "text" &gt would be used.
	 * @return The <code>Binding</code> which manages the edit of objectProperty through
	 * 	the targetPropertyName
	 * @see UpdateStrategy 
	 * @see BindingHelper#strategy
	 */
	public Binding createBinding(Property objectProperty, Object target, String targetPropertyName){
		Property targetProperty = BeanProperty.create(targetPropertyName);
		return createBinding(objectProperty, target, targetProperty);
	}
	/**
	 * Creates a binding using the source property of the model currently being edited and
	 * the target object, using the helper's update strategy
	 * @param objectProperty represents the source property of the object being edited
	 * @param target The target which controls the edit or display of the property. 
	 * @param targetProperty represents the target property of the target object.
	 * @return The <code>Binding</code> which manages the edit of objectProperty through
	 * 	the targetProperty
	 * @see UpdateStrategy 
	 * @see BindingHelper#strategy
	 */
	public Binding createBinding(Property objectProperty, Object target, Property targetProperty){
		return createBinding(strategy, objectProperty, target, targetProperty);
	}
	/**
	 * Creates a binding of your choice between <code>objectProperty</code> and <code>targetProperty</code>
	 * of the target. The binding is named after the <code>objectProperty</code>'s String representation
	 * and is registered with this helper so it gets validated when its target changes.
	 */
	public Binding createBinding(UpdateStrategy updateStrategy, Property objectProperty, 
			Object target, Property targetProperty){
		Binding toAdd;

		// Source object is null until setObject supplies it. The binding is named after the source
		// property's text, which findBinding matches on.
		toAdd = Bindings.createAutoBinding(updateStrategy, null, objectProperty, target, 
						targetProperty, objectProperty.toString());
		addBinding(toAdd);
		return toAdd;
	}
	public void addBinding(final Binding toAdd){
		bindings.add(toAdd);
		// revalidates the binding whenever its target property changes
		toAdd.getTargetProperty().addPropertyStateListener(toAdd.getTargetObject(), 
			new PropertyStateListener(){
			public void propertyStateChanged(PropertyStateEvent arg0) {
				runValidation(toAdd);
			}
		});
	}

	public void removeBinding(PropertiedObject.Property prop, Binding toRemove){
		bindings.remove(toRemove);
		if(toRemove.isBound())
			toRemove.unbind();
		PropertyStateListener[] listeners = toRemove.getTargetProperty().getPropertyStateListeners(toRemove.getTargetObject()); 
		// Assumes the listener added by addBinding is the last one registered on this target
		// property.
		if(listeners.length > 0)
			toRemove.getTargetProperty().removePropertyStateListener(toRemove.getTargetObject(), listeners[listeners.length - 1]);
		// Frees the property so checkCanBindProperty accepts it again.
		boundPersistentProperties.remove(prop);
		
	}
	/**
	 * @return the object being edited
	 */
	public T getObject() {
		return boundObject;
	}

	/**
	 * Validates all bindings and stores the result in the guiValid field. The result
	 * is also returned
	 * @return true if all bindings pass validation, false otherwise
	 */
	public boolean isGuiValid() {
		//checking if the validation engine is running
		if(talkingStick.availablePermits() > 0){
			// Stops at the first failing binding, so later bindings are not revalidated or marked
			// on this pass.
			for(Binding toCheck: bindings){
				if(!runValidation(toCheck)){
					guiValid = false;
					MelveFen.LOG.debug("Gui is not valid");
					return guiValid;
				}
			}
			guiValid = true;
		}else
			MelveFen.LOG.debug("GUI is busy. Returning last known result.");
		return guiValid;
	}
	/**
	 * Enables the action on form validation, it will only
	 * be enabled if the form is valid
	 * @param action
	 */
	public void addValidatedAction(final Action action){
		addPropertyChangeListener("guiValid", new PropertyChangeListener(){
			@Override
			public void propertyChange(PropertyChangeEvent evt) {
				// Recomputes over all bindings rather than trusting the event value, since one
				// component turning valid does not make the form valid.
				action.setEnabled(isGuiValid());
			}
		});
	}
	/**
	 * Forwards changes of the guiValid property to the given component's firePropertyChange.
	 */
	public void bridgePropertyValid(final JComponent objectEditor){
		addPropertyChangeListener("guiValid", new PropertyChangeListener(){
			@Override
			public void propertyChange(PropertyChangeEvent evt) {
				try {
					// Resolved reflectively at run time; any lookup or invocation failure is
					// rethrown unchecked from inside the listener.
					MethodUtils.invokeMethod(objectEditor, "firePropertyChange", new Object[]{"guiValid", evt.getOldValue(),evt.getNewValue()});
				} catch (Exception e) {
					throw new RuntimeException("Error invoking method 'firePropertyChange'", e);
				}
			}
		});
	}
	private boolean runValidation(Binding toValidate){
		// Converts and validates the current target value without writing it to the source.
		Binding.ValueResult result = toValidate.getTargetValueForSource();
		if(result.failed()){
			if(toValidate.getTargetObject() instanceof JComponent){
				JComponent toSetup = (JComponent) toValidate.getTargetObject();
				// A disabled component cannot be corrected by the user, so its failure is ignored
				// and any earlier marking removed.
				if(!toSetup.isEnabled()){ // we have a disabled component
					validateComponent(toSetup, true);
					return true;
				}else{
					showErrorDescription(result, toSetup);
					validateComponent(toSetup, false);
				}
			}
			
			// A failing target that is not a JComponent gets no marking but still counts as
			// invalid.
			return false;
		}
		else if(toValidate.getTargetObject() instanceof JComponent){
			JComponent toSetup = (JComponent) toValidate.getTargetObject();
			validateComponent(toSetup, true);
		}
		return true;
	}
	private void validateComponent(JComponent toSetup, boolean valid){
		if(valid){
			hideErrorDescription(toSetup);
			// The "invalid" client property guards both branches, so the background is saved and
			// restored once, and "guiValid" fires only on a real transition.
			if(toSetup.getClientProperty("invalid") != null){
				toSetup.setBackground((Color) toSetup.getClientProperty("validColor"));
				toSetup.putClientProperty("validColor", null);
				toSetup.putClientProperty("invalid", null);
				pcs.firePropertyChange("guiValid", false, true);
			}
		}else{
			if(toSetup.getClientProperty("invalid") == null){
				toSetup.putClientProperty("validColor", toSetup.getBackground());
				toSetup.setBackground(new Color(0xff,0xff,100));
				toSetup.putClientProperty("invalid", Boolean.TRUE);
				pcs.firePropertyChange("guiValid", true, false);
			}
		}
	}
	private void hideErrorDescription(JComponent toSetup){
		// Restores the tooltip saved by showErrorDescription and closes any tooltip currently
		// shown.
		toSetup.setToolTipText((String) toSetup.getClientProperty("validTooltip"));
		Action toolTipAction = toSetup.getActionMap().get("hideTip");
		if(toolTipAction != null){
			ActionEvent postTip = new ActionEvent(toSetup, 
				ActionEvent.ACTION_PERFORMED,"");
			toolTipAction.actionPerformed(postTip);
		}
		toSetup.putClientProperty("validTooltip", null);
	}
	private void showErrorDescription(Binding.ValueResult result, JComponent toSetup){
		// Keeps the component's own tooltip only the first time, so later error texts do not
		// overwrite it.
		if(toSetup.getClientProperty("validTooltip") == null)
			toSetup.putClientProperty("validTooltip", toSetup.getToolTipText());
		String text = null;
		if(result.getFailure().getType().equals(SyncFailureType.VALIDATION_FAILED))
			text = result.getFailure().getValidationResult().getDescription();
		
		// A conversion failure's text replaces a validation description; other conversion
		// exception types leave the text unchanged.
		if(result.getFailure().getType().equals(SyncFailureType.CONVERSION_FAILED)){
			RuntimeException theException = result.getFailure().getConversionException();
			if(theException instanceof NumberFormatException){
				text = "Incorrect value for a number.";
			}else if(theException instanceof ConversionException){
				text = theException.getMessage();
			}
		}
		
		if(text != null && text != toSetup.getToolTipText()){
			toSetup.setToolTipText(text);
			// The tooltip pops up only on the first failure, because validateComponent sets
			// "invalid" right after this call; later failures just change the text.
			if(toSetup.getClientProperty("invalid") == null){
				Action toolTipAction = toSetup.getActionMap().get("postTip");
				if(toolTipAction != null){
					ActionEvent postTip = new ActionEvent(toSetup, 
							ActionEvent.ACTION_PERFORMED,"");
					toolTipAction.actionPerformed(postTip);
				}
			}
		}
	}
	/**
	 * Saves the object being edited, Updating it's values on the source object.
	 * Linked object editors are saved afterwards.
	 * @throws RuntimeException if a bound binding fails to save
	 * @see Binding#save()
	 * @see SyncFailure
	 */
	public void saveObject(){
		Iterator<Binding<T, ?, ?, ?>> it = bindings.iterator();
		// Used only in the error message; a binding that is not an AutoBinding reports the
		// strategy of the previous one.
		UpdateStrategy bindingStrategy = UpdateStrategy.READ_WRITE;
		while(it.hasNext()){
			Binding toSave = it.next();
			if(toSave instanceof AutoBinding)
				bindingStrategy = ((AutoBinding) toSave).getUpdateStrategy();
			// Unbound bindings and those whose target value fails conversion or validation are
			// skipped rather than saved.
			if(toSave.isBound() && !toSave.getTargetValueForSource().failed()){
				SyncFailure failure = toSave.save();
				if(failure != null)
					throw new RuntimeException ("Could not save binding : " + toSave + " due to " + failure + " using binding strategy:" + bindingStrategy);
			}
		}
		// Linked editors are saved only after every own binding saved; an exception above leaves
		// them unsaved.
		for(ObjectEditor objectEditor: linkedObjectEditors){
			objectEditor.saveObject();
		}
	}

	/**
	 * Allows you to set the object which is being edited in the Editor.
	 * @param toEdit The object to edit
	 */
	public void setObject(final T toEdit){
		try {
			talkingStick.acquire();
			// Tells listeners the form is invalid while rebinding; their isGuiValid calls return
			// the cached result because the permit is held.
			pcs.firePropertyChange("guiValid",true,false);
			T old = boundObject;

			boundObject = toEdit;
			unbind();

			// check the Binding that need to be bound, it has no source object.

			for(Binding toSet: bindingNoSrcObject){
				// Bound before the source bindings below, so combo items exist when selectedItem
				// is applied.
				toSet.bind();
			}
			
			for(Binding<T, ?, ?, ?> toSet: bindings){
				toSet.setSourceObject(toEdit);
				toSet.bind();
				runValidation(toSet);
			}
			
			// Released before the closing events so listeners calling isGuiValid get a full
			// validation of the new object.
			talkingStick.release();
			pcs.firePropertyChange("object",old,boundObject);
			pcs.firePropertyChange("guiValid",false,true);
		} catch (Exception ex) {
			// Failures are logged and not rethrown.
			MelveFen.LOG.error("Couldn't set the object on the editor ", ex);
		}
	}

	private void unbind(){
		Iterator<Binding> it = bindingNoSrcObject.iterator();
		while(it.hasNext()){
			Binding toSet = it.next();
			if(toSet.isBound())
				toSet.unbind();
		}
		//unbind the current binders
		
		Iterator<Binding<T, ?, ?, ?>> it2 = bindings.iterator();
		while(it2.hasNext()){
			Binding toSet = it2.next();
			if(toSet.isBound())
				toSet.unbind();
		}
	}
	public void clear(){
		unbind();
		// Listeners added by addBinding stay on their targets, and boundPersistentProperties keeps
		// its entries.
		bindingNoSrcObject.clear();
		bindings.clear();
	}

	public synchronized void addPropertyChangeListener(
			PropertyChangeListener listener) {
		pcs.addPropertyChangeListener(listener);
	}

	public synchronized void removePropertyChangeListener(
			PropertyChangeListener listener) {
		pcs.removePropertyChangeListener(listener);
	}
	public synchronized void addPropertyChangeListener(String propertyName,
			PropertyChangeListener listener) {
		pcs.addPropertyChangeListener(propertyName, listener);
	}
	public synchronized void removePropertyChangeListener(String propertyName,
			PropertyChangeListener listener) {
		pcs.removePropertyChangeListener(propertyName, listener);
	}
	public void setBindPersistentPropertiesOnce(boolean setIt){
		this.bindPersistentPropertiesOnce = setIt;
	}
	private void checkCanBindProperty(PropertiedObject.Property prop){
		// Duplicates are only detected while the flag is set; the property is recorded either way.
		if(bindPersistentPropertiesOnce && boundPersistentProperties.contains(prop)){
			IllegalArgumentException ex = new IllegalArgumentException("Property :" + prop +" is already bound");
			// Throws in debug mode before recording; otherwise logs and carries on.
			if(Config.isConfigSetup() && Config.isDebuging())
				throw ex;
			MelveFen.LOG.error("Property is already bound, possible programming error", ex);
		}
		boundPersistentProperties.add(prop);
	}
	public void addLinkedObjectEditors(ObjectEditor linkedEditor){
		this.linkedObjectEditors.add(linkedEditor);
	}
	public boolean removeLinkedObjectEditors(ObjectEditor linkedEditor){
		return this.linkedObjectEditors.remove(linkedEditor);
	}
	/**
	 * @return an unmodifiable view of all bindings
	 */
	public Set<Binding<T,?,?,?>> getAllBindings(){
		return Collections.unmodifiableSet(bindings);
	}
	public Binding findBinding(PropertiedObject.Property property){
		for (Binding binding : bindings) {
			// Matches on a substring of the source property's text; with several matches the one
			// returned depends on the set's iteration order.
			if(binding.getSourceProperty().toString().contains(property.getName()))
				return binding;
		}
		return null;
	}
	public void setBindEnabled(boolean toBindOrNotToBind, Binding binding, PropertiedObject.Property property){
		if(toBindOrNotToBind && !bindings.contains(binding)){
			// Binds with whatever source object the binding already holds, then registers it for
			// validation and saving.
			binding.bind();
			addBinding(binding);
		}else if(!toBindOrNotToBind && bindings.contains(binding)){
			removeBinding(property, binding);
		}
	}
}
