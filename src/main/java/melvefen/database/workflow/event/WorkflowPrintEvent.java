/*
 * Workflow event recording a print: the virtual printer, physical device and printer group
 * involved, each held as a persistent reference. WorkflowTimeCondition scans these events,
 * matching both group and virtual printer, to time from the last such print. copyNoID recreates
 * the event on another workflow and restores the original creation time.
 */
package melvefen.database.workflow.event;

import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.persistence.Reference;

import melvefen.database.hardware.PrinterGroup;
import melvefen.database.hardware.VirtualPrinter;
import melvefen.database.hardware.physical.PhysicalPrintDevice;
import melvefen.database.workflow.Workflow;

public class WorkflowPrintEvent extends WorkflowEvent {

	public static class Props extends WorkflowEvent.Props {
		public PropertiedObject.Property<VirtualPrinter>		VIRTUAL_PRINTER;
		public PropertiedObject.Property<PhysicalPrintDevice>	PHYSICAL_PRINT_DEVICE;
		public PropertiedObject.Property<PrinterGroup>			PRINTER_GROUP;
	}
	
	public static final Props Properties = new Props();
	
	private Reference<VirtualPrinter> virtualPrinter	= createReference(Properties.VIRTUAL_PRINTER);
	private Reference<PhysicalPrintDevice> physicalPrintDevice	= createReference(Properties.PHYSICAL_PRINT_DEVICE);
	private Reference<PrinterGroup> printerGroup	= createReference(Properties.PRINTER_GROUP);
	
	public WorkflowPrintEvent() {
		// Nothing
	}
	
	/**
	 * The arguments run device, virtual printer, group, which is not the order the properties are
	 * declared in; copyNoID passes them in this same order.
	 */
	public WorkflowPrintEvent(Workflow theWorkflow, PhysicalPrintDevice printDevice, VirtualPrinter printer, PrinterGroup group) {
		super(theWorkflow);
		setPhysicalPrintDevice(printDevice);
		setVirtualPrinter(printer);
		setPrinterGroup(group);
	}
	
	public VirtualPrinter getVirtualPrinter() {
		return virtualPrinter.get();
	}
	
	protected void setVirtualPrinter(VirtualPrinter value) {
		virtualPrinter.set(value);
	}
	
	public PhysicalPrintDevice getPhysicalPrintDevice() {
		return physicalPrintDevice.get();
	}

	protected void setPhysicalPrintDevice(PhysicalPrintDevice value) {
		physicalPrintDevice.set(value);
	}

	public PrinterGroup getPrinterGroup() {
		return printerGroup.get();
	}

	protected void setPrinterGroup(PrinterGroup group) {
		printerGroup.set(group);
	}
	
	@Override
	public WorkflowEventType getEventType() {
		return WorkflowEventType.Print;
	}
	
	@Override
	public WorkflowEvent copyNoID(Workflow newWorkflow) {
		WorkflowPrintEvent newEvent	= new WorkflowPrintEvent(newWorkflow, getPhysicalPrintDevice(), getVirtualPrinter(), getPrinterGroup());
		// Restores the original print time. WorkflowTimeCondition times from this value, so
		// without this step a copied workflow would restart its timer.
		newEvent.setWhenCreated(this.getWhenCreated());
		return newEvent;
	}
}
