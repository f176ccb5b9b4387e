package com.solrevex.operator.ports;

import com.solrevex.operator.IOObject;
import com.solrevex.operator.ports.metadata.MetaData;

/**
 * A port through which an operator delivers data to the input port it is connected to.
 * 
 */
public class OutputPort extends Port {

	private InputPort destination;

	public OutputPort(String name) {
		super(name);
	}

	/** Connects this port to the given input port of another operator. */
	public void connectTo(InputPort inputPort) {
		destination = inputPort;
		inputPort.connect(this);
	}

	/** Delivers the object to the connected input port, if any. */
	public void deliver(IOObject object) {
		if (destination != null) {
			destination.receive(object);
		}
	}

	/** Sets the metadata of what this port will deliver. */
	public void deliverMD(MetaData metaData) {
		setMetaData(metaData);
	}
}
