/*
 * Writes a heading line and then the report rows as comma-separated, double-quoted CSV. Both
 * overloads close the writer they are given, so the caller cannot write to it afterwards.
 */
package melvefen.integration.automatedsalesandvariance;

import au.com.bytecode.opencsv.CSVWriter;

import java.io.Writer;
import java.util.Iterator;
import java.util.List;

public class ReportHelper
{
	private ReportHelper()
	{
	}

	@SuppressWarnings("unchecked")
	public static final void writeCSVToFile(Writer writer, String[] heading, List reportRows) throws Exception
	{
		CSVWriter writerToFile = new CSVWriter(writer, ',', '\"');
		writerToFile.writeNext(heading);
		Iterator it = reportRows.iterator();
		while (it.hasNext())
		{
			CSVReport data = (CSVReport) it.next();
			writerToFile.writeNext(data.getCSVData());
		}
		writer.close();
		writerToFile.close();
	}

	public static final void writeCSVToFile(Writer writer, String[] heading, Object[][] rs) throws Exception
	{
		// Each cell is converted with toString and null cells stay null; lines end with a carriage
		// return and line feed.
		CSVWriter writerToFile = new CSVWriter(writer, ',', '\"', "\r\n");
		writerToFile.writeNext(heading);
		for (int i = 0; i < rs.length; i++)
		{
			Object[] row = rs[i];
			String[] data = new String[row.length];

			for (int it = 0; it < row.length; it++)
			{
				if (row[it] != null)
				{
					data[it] = row[it].toString();
				}
				else
				{
					data[it] = null;
				}
			}
			writerToFile.writeNext(data);
		}
		writer.close();
		writerToFile.close();
	}
}
