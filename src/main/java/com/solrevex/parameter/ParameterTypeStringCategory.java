package com.solrevex.parameter;

/**
 * A parameter holding a text that is usually one of the given values; if it is editable, any
 * other text may be entered too.
 * 
 */
public class ParameterTypeStringCategory extends ParameterType {

	private final String[] values;

	private boolean editable = true;

	public ParameterTypeStringCategory(String key, String description, String[] values, String defaultValue,
			boolean expert) {
		super(key, description, true, defaultValue);
		this.values = values;
		setExpert(expert);
	}

	public void setEditable(boolean editable) {
		this.editable = editable;
	}
}
