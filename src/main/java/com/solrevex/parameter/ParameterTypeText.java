package com.solrevex.parameter;

/**
 * A parameter holding a text of several lines.
 * 
 */
public class ParameterTypeText extends ParameterTypeString {

	private final TextType textType;

	public ParameterTypeText(String key, String description, TextType textType, boolean optional) {
		super(key, description, optional);
		this.textType = textType;
	}
}
