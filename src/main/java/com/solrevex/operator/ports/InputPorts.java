package com.solrevex.operator.ports;

/**
 * The input ports of an operator.
 * 
 */
public class InputPorts extends Ports<InputPort> {

	public InputPorts() {
		super(InputPort::new);
	}
}
