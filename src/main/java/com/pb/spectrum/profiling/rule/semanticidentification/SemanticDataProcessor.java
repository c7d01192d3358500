package com.pb.spectrum.profiling.rule.semanticidentification;

import java.util.HashMap;
import java.util.Map;

/**
 * The semantic data shared by every SemanticIdentifierRule: each lower-cased value maps to the
 * names of the categories (data file columns) that hold it. SemanticRuleManager loads it.
 */
public enum SemanticDataProcessor {
	INSTANCE;

	/**
	 * The map is only ever replaced whole, never changed here, so a reader sees either the old map
	 * or the new one. It starts empty, so a lookup before any load gives null.
	 */
	private volatile Map<String, String[]> semanticMap = new HashMap<>();
	private volatile String errorMessage;

	/** Returns the categories that hold the value, or null when none does. */
	public String[] getMatchedSemanticCategories(String value) {
		// The lookup is exact and keys are lower-cased, so the caller must lower-case the value
		// first.
		return semanticMap.get(value);
	}

	/** Tells whether the last load failed. */
	public boolean hasError() {
		return errorMessage != null;
	}

	public String getErrorMessage() {
		return errorMessage;
	}

	void setSemanticMap(Map<String, String[]> semanticMap) {
		this.semanticMap = semanticMap;
	}

	void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}
}
