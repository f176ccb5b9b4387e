package com.solrevex.parameter;

import java.util.Collections;

/**
 * A parameter holding a list of pairs of name and value, described by the types of the two.
 * 
 */
public class ParameterTypeList extends ParameterType {

	private final ParameterType keyType;

	private final ParameterType valueType;

	public ParameterTypeList(String key, String description, ParameterType keyType, ParameterType valueType) {
		super(key, description, true, Collections.<String[]> emptyList());
		this.keyType = keyType;
		this.valueType = valueType;
	}
}
