/*
 * Describes a true-or-false parameter that is always optional with a given default; the second
 * constructor also sets the expert flag.
 */
package com.solrevex.parameter;

/**
 * A parameter that is either true or false.
 * 
 */
public class ParameterTypeBoolean extends ParameterType {

	public ParameterTypeBoolean(String key, String description, boolean defaultValue) {
		super(key, description, true, defaultValue);
	}

	public ParameterTypeBoolean(String key, String description, boolean defaultValue, boolean expert) {
		this(key, description, defaultValue);
		setExpert(expert);
	}
}
