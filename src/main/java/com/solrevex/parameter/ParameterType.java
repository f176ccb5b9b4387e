package com.solrevex.parameter;

/**
 * Describes one parameter of an operator: its key, its description, whether it may stay unset and
 * the value it takes when nothing is set.
 * 
 */
public abstract class ParameterType {

	private final String key;

	private final String description;

	private final boolean optional;

	private final Object defaultValue;

	private boolean expert = true;

	private boolean hidden = false;

	protected ParameterType(String key, String description, boolean optional, Object defaultValue) {
		this.key = key;
		this.description = description;
		this.optional = optional;
		this.defaultValue = defaultValue;
	}

	public String getKey() {
		return key;
	}

	/** Returns true if the parameter may stay unset without a default value. */
	public boolean isOptional() {
		return optional;
	}

	/** Returns the value used when the parameter is not set, or null if there is none. */
	public Object getDefaultValue() {
		return defaultValue;
	}

	/** Marks the parameter as one that only experts need to see. */
	public void setExpert(boolean expert) {
		this.expert = expert;
	}

	/** Marks the parameter as one that is not shown in parameter panels. */
	public void setHidden(boolean hidden) {
		this.hidden = hidden;
	}
}
