package com.solrevex.operator.ports;

/**
 * The output ports of an operator.
 * 
 */
public class OutputPorts extends Ports<OutputPort> {

	public OutputPorts() {
		super(OutputPort::new);
	}
}
