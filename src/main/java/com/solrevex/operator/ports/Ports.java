package com.solrevex.operator.ports;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

/**
 * The input or output ports of an operator, in the order they were created.
 * 
 */
public class Ports<T extends Port> {

	private final List<T> ports = new ArrayList<T>();

	private final Function<String, T> factory;

	protected Ports(Function<String, T> factory) {
		this.factory = factory;
	}

	/** Creates and adds a port with the given name. */
	public T createPort(String name) {
		T port = factory.apply(name);
		ports.add(port);
		return port;
	}

	/** Returns the port with the given name, or null. */
	public T getPortByName(String name) {
		for (T port : ports) {
			if (port.getName().equals(name)) {
				return port;
			}
		}
		return null;
	}

	public List<T> getAllPorts() {
		return ports;
	}
}
