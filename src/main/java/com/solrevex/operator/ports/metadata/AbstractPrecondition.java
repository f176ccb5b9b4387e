package com.solrevex.operator.ports.metadata;

import com.solrevex.operator.ProcessSetupError;
import com.solrevex.operator.ports.InputPort;

/**
 * A precondition of one input port, which reports its errors to that port.
 * 
 */
public abstract class AbstractPrecondition implements Precondition {

	private final InputPort inputPort;

	public AbstractPrecondition(InputPort inputPort) {
		this.inputPort = inputPort;
	}

	public InputPort getInputPort() {
		return inputPort;
	}

	/** Adds a setup error with the message of the given key and arguments to the port. */
	protected void createError(ProcessSetupError.Severity severity, String key, Object[] arguments) {
		inputPort.addError(new ProcessSetupError(severity, key, arguments));
	}
}
