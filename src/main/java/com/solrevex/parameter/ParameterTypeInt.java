package com.solrevex.parameter;

/**
 * A parameter holding a whole number between a minimum and a maximum.
 * 
 */
public class ParameterTypeInt extends ParameterType {

	private final int min;

	private final int max;

	public ParameterTypeInt(String key, String description, int min, int max, int defaultValue) {
		super(key, description, true, defaultValue);
		this.min = min;
		this.max = max;
	}
}
