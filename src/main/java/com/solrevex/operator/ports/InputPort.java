package com.solrevex.operator.ports;

import com.solrevex.operator.IOObject;
import com.solrevex.operator.ProcessSetupError;
import com.solrevex.operator.ports.metadata.MetaData;
import com.solrevex.operator.ports.metadata.Precondition;

import java.util.LinkedList;
import java.util.List;

/**
 * A port through which an operator receives data from the output port connected to it. Its
 * preconditions check the metadata that arrives along that connection.
 * 
 */
public class InputPort extends Port {

	private final List<Precondition> preconditions = new LinkedList<Precondition>();

	private final List<ProcessSetupError> errors = new LinkedList<ProcessSetupError>();

	private OutputPort source;

	private IOObject data;

	private Runnable connectionListener;

	public InputPort(String name) {
		super(name);
	}

	void connect(OutputPort source) {
		this.source = source;
		if (connectionListener != null) {
			connectionListener.run();
		}
	}

	/** Sets what to do when an output port is connected to this port. */
	void setConnectionListener(Runnable connectionListener) {
		this.connectionListener = connectionListener;
	}

	/** Returns true if an output port of another operator is connected to this port. */
	public boolean isConnected() {
		return source != null;
	}

	void receive(IOObject object) {
		this.data = object;
	}

	/** Returns the received object if it is of the given class, else null. */
	public <T extends IOObject> T getDataOrNull(Class<T> desiredClass) {
		return desiredClass.isInstance(data) ? desiredClass.cast(data) : null;
	}

	public void addPrecondition(Precondition precondition) {
		preconditions.add(precondition);
	}

	/** Sets the metadata of what this port will receive. */
	public void receiveMD(MetaData metaData) {
		setMetaData(metaData);
	}

	/** Adds an error found by a precondition of this port. */
	public void addError(ProcessSetupError error) {
		errors.add(error);
	}

	/**
	 * Receives the metadata of the connected output port and checks it with every precondition;
	 * where nothing is connected, the preconditions assume what they need. Returns the errors found.
	 */
	public List<ProcessSetupError> checkPreconditions() {
		errors.clear();
		receiveMD(source == null ? null : source.getMetaData());
		for (Precondition precondition : preconditions) {
			if (source == null) {
				precondition.assumeSatisfied();
			} else {
				precondition.check(getMetaData());
			}
		}
		return errors;
	}
}
