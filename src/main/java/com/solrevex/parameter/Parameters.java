package com.solrevex.parameter;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * The parameter values of a renderer, by key, in the order they were first set.
 * 
 */
public class Parameters {

	private final Map<String, String> values = new LinkedHashMap<String, String>();

	public void setParameter(String key, String value) {
		values.put(key, value);
	}

	/** Returns the value of the given key, or null if it is not set. */
	public String getParameter(String key) {
		return values.get(key);
	}

	/** Returns the keys of all set parameters. */
	public Set<String> getKeys() {
		return values.keySet();
	}
}
