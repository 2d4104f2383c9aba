/*
 * Reads a file's rows through FileUtils and splits each row on a delimiter, comma by default, into
 * a list of fields.
 */
package au.com.melvefen.csv;

import au.com.melvefen.util.StringUtils;
import au.com.melvefen.util.file.FileUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 
 * CSV Util
 *
 */
public class CSVUtils {

	private final static String DEFAULT_DELIMITER = ",";

	public static List<List<String>> readCSVFile(String fileName) throws IOException {
		return readCSVFile(fileName, DEFAULT_DELIMITER);
	}

	public static List<List<String>> readCSVFile(String fileName, String delimiter) throws IOException {
		String[] rows = FileUtils.getRowsFromCSV(fileName);

		List<List<String>> splitted = new ArrayList<List<String>>();
		// One inner list per row, in the order getRowsFromCSV returns them.
		for (String row : rows) {
			splitted.add(StringUtils.splitToList(row, delimiter));
		}
		return splitted;
	}
}
