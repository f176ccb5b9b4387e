package com.solrevex.operator.ports.metadata;

import com.solrevex.operator.IOObject;

import java.io.Serializable;

/**
 * What is known of an object before the process runs: its class.
 * 
 */
public class MetaData implements Serializable {

	private static final long serialVersionUID = -4591213380520788432L;

	private final Class<? extends IOObject> objectClass;

	public MetaData() {
		this(IOObject.class);
	}

	public MetaData(Class<? extends IOObject> objectClass) {
		this.objectClass = objectClass;
	}

	public Class<? extends IOObject> getObjectClass() {
		return objectClass;
	}
}
