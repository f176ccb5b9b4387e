/*
 * Describes a one-line text parameter with no default value, so unless it is optional it must be
 * set; one constructor also sets the expert flag.
 */
package com.solrevex.parameter;

/**
 * A parameter holding a free text of one line.
 * 
 */
public class ParameterTypeString extends ParameterType {

	public ParameterTypeString(String key, String description) {
		this(key, description, false);
	}

	public ParameterTypeString(String key, String description, boolean optional) {
		super(key, description, optional, null);
	}

	public ParameterTypeString(String key, String description, boolean optional, boolean expert) {
		this(key, description, optional);
		setExpert(expert);
	}
}
