package com.solrevex.parameter;

/**
 * The kinds of text a ParameterTypeText holds.
 * 
 */
public enum TextType {
	PLAIN
}
