package com.solrevex.operator.ports;

/**
 * A port pair extender whose pairs pass data through unchanged, so that an operator can sit in a
 * chain without consuming its data.
 * 
 */
public class DummyPortPairExtender extends PortPairExtender {

	public DummyPortPairExtender(String name, InputPorts inputPorts, OutputPorts outputPorts) {
		super(name, inputPorts, outputPorts);
	}
}
