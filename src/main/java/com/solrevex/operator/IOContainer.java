package com.solrevex.operator;

import java.util.Arrays;
import java.util.List;

/**
 * A container of IOObjects that is handed to renderers as the context of the object they render.
 * 
 */
public class IOContainer {

	private final List<IOObject> objects;

	public IOContainer(IOObject... objects) {
		this.objects = Arrays.asList(objects);
	}

	/** Returns the objects of this container. */
	public List<IOObject> getObjects() {
		return objects;
	}
}
