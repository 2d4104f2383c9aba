package au.com.melvefen.networkio;

import java.io.Serializable;

/**
 * A job that can be printed. Together, the job number and printer name uniquely identify a job
 *
 */
@SuppressWarnings("serial")
public class JobID implements Serializable {

	private final int jobNumber;
	private final String printerName;
	private final String description;

	/**
	 * Create a JobID with a number and a printer name
	 * @param jobNum the job number
	 * @param printer the printer name
	 * @param descrip a description of the job
	 */
	public JobID(int jobNum, String printer, String descrip) {
		jobNumber = jobNum;
		printerName = printer;
		description = descrip;
	}
	
	@Override
	public String toString() {
		return printerName+", job "+jobNumber+": "+description;
	}
	
	@Override
	public int hashCode() {
		final int PRIME = 31;
		int result = 1;
		result = PRIME * result + jobNumber;
		result = PRIME * result
				+ ((printerName == null) ? 0 : printerName.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		final JobID other = (JobID) obj;
		if (jobNumber != other.jobNumber)
			return false;
		if (printerName == null) {
			if (other.printerName != null)
				return false;
		} else if (!printerName.equals(other.printerName))
			return false;
		return true;
	}
}
