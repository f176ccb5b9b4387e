package com.solrevex.operator.ports;

import com.solrevex.operator.ports.metadata.MetaData;

/**
 * A named port of an operator. It holds the metadata that the process's setup check brought to
 * it.
 * 
 */
public abstract class Port {

	private final String name;

	private MetaData metaData;

	protected Port(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public MetaData getMetaData() {
		return metaData;
	}

	protected void setMetaData(MetaData metaData) {
		this.metaData = metaData;
	}
}
