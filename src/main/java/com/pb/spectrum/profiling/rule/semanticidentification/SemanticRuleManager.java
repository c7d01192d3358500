package com.pb.spectrum.profiling.rule.semanticidentification;

import com.pb.spectrum.profiling.rule.semanticidentification.builder.reader.FileReader;

import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/** Loads the semantic data files into SemanticDataProcessor. */
public class SemanticRuleManager {

	private static final String DATA_FILES_FOLDER = "datafiles/";

	/**
	 * Loads every data file that the metadata file lists from the classpath into one map and hands
	 * it to the processor; a failure is recorded as the processor's error, not thrown.
	 */
	public static void initialize() {
		// Cleared first, so a load that succeeds after one that failed reports no error.
		SemanticDataProcessor.INSTANCE.setErrorMessage(null);
		try {
			// Built apart and handed over only once every file has loaded, so a failure leaves the
			// previous map in place.
			Map<String, String[]> semanticMap = new HashMap<>();
			for (String fileName : FileReader.readMetaDataFile().keySet()) {
				InputStream inputStream = SemanticRuleManager.class.getClassLoader()
						.getResourceAsStream(DATA_FILES_FOLDER + fileName);
				if (inputStream == null) {
					// getResourceAsStream gives null for a missing resource, so this throw is what
					// records that file as the error.
					throw new FileNotFoundException(DATA_FILES_FOLDER + fileName);
				}
				// Every file adds to the same map, so a value found in several files gets the
				// categories of each.
				FileReader.buildMapFromFile(semanticMap, inputStream);
			}
			SemanticDataProcessor.INSTANCE.setSemanticMap(semanticMap);
		} catch (Exception e) {
			SemanticDataProcessor.INSTANCE.setErrorMessage(e.toString());
		}
	}
}
