package com.pb.spectrum.profiling.rule.semanticidentification.builder.reader;

import com.pb.spectrum.iosdk.datasource.util.UnicodeReader;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.csv.CSVFormat;
import org.apache.commons.csv.CSVParser;
import org.apache.commons.csv.CSVRecord;

public class FileReader {

	public final static String METADATA_FILE_PATH = "datafiles/filesmetadata.csv";

	/**
	 * This method would read the metadata file, parse it and map the first column of each record to the numeric value in its second column
	 * @throws IOException
	 */
	public static Map<String, Long> readMetaDataFile() throws IOException {
		Map<String, Long> fileList = new HashMap <String, Long>();
		// Resolved against the class loader, so the file must be on the classpath; a missing
		// resource gives a null stream here.
		InputStream fileInputStream = FileReader.class.getClassLoader().getResourceAsStream(METADATA_FILE_PATH);
		try(CSVParser parser = CSVFormat.EXCEL.withCommentMarker('#').withIgnoreEmptyLines().
				parse(new InputStreamReader(fileInputStream))){
			// The second column must parse as a long, or NumberFormatException ends the read; a
			// repeated first-column value keeps the last row's number.
			parser.getRecords().forEach(record -> fileList.put(record.get(0), Long.parseLong(record.get(1))));
		}
		return fileList;
	}
	
	/**
	 * This method would parse the data file and build/update the map with file headers
	 * @param existingMap
	 * @param inputStream
	 * @return
	 * @throws IOException
	 */
	public static Map<String, String[]> buildMapFromFile(Map<String, String[]> existingMap, InputStream inputStream) 
			throws IOException {
		UnicodeReader unicodeReader = new UnicodeReader(inputStream,"UTF-8");
		// The first row is taken as the header names; each later row is read against them.
		try(CSVParser parser = CSVFormat.EXCEL.withHeader().parse(unicodeReader)){
			Map<String, Integer> headers = parser.getHeaderMap();
			for (final CSVRecord record : parser.getRecords()) {
				for (String header: headers.keySet()) {
					// Keys are lower-cased cell values, so "NY" and "ny" in any column share one
					// entry.
					String recordStr = record.get(header).toLowerCase();
					// Each occurrence appends the header name again, so a value seen twice under
					// one column lists that column twice, in encounter order.
					String[] currentArray = existingMap.get(recordStr);
					if(currentArray == null) {
						existingMap.put(recordStr, new String[] {header});
				   }
					else {
						String[] newArray = new String[currentArray.length + 1];
						System.arraycopy(currentArray, 0, newArray, 0, currentArray.length);
						newArray[currentArray.length] = header;
						existingMap.put(recordStr, newArray);
					}
				}
			}
		}
		// The caller's map is changed in place and returned, so calls can be chained over several
		// files.
		return existingMap;
	}
}
