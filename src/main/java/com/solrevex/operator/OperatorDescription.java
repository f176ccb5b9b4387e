package com.solrevex.operator;

/**
 * Describes an operator; its name identifies the operator in messages.
 * 
 */
public class OperatorDescription {

	private final String name;

	public OperatorDescription(String name) {
		this.name = name;
	}

	/** Returns the name of the described operator. */
	public String getName() {
		return name;
	}
}
