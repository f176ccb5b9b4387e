package com.solrevex.parameter;

import java.util.Arrays;

/**
 * A parameter whose value is one of a fixed list of categories; read as an int it gives the
 * index of its value.
 * 
 */
public class ParameterTypeCategory extends ParameterType {

	private final String[] categories;

	public ParameterTypeCategory(String key, String description, String[] categories, int defaultIndex) {
		super(key, description, true, categories[defaultIndex]);
		this.categories = categories;
	}

	/** Returns the index of the given category, or -1 if it is none of them. */
	public int getIndex(String category) {
		return Arrays.asList(categories).indexOf(category);
	}
}
