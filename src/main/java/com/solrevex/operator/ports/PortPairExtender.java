package com.solrevex.operator.ports;

import com.solrevex.operator.IOObject;
import com.solrevex.operator.ports.metadata.MDTransformationRule;

import java.util.ArrayList;
import java.util.List;

/**
 * Creates pairs of an input and an output port named "&lt;name&gt; 1", "&lt;name&gt; 2" and so
 * on. A new free pair appears as soon as the input of the last pair is connected.
 * 
 */
public class PortPairExtender {

	private final String name;

	private final InputPorts inputPorts;

	private final OutputPorts outputPorts;

	private final List<InputPort> inputs = new ArrayList<InputPort>();

	private final List<OutputPort> outputs = new ArrayList<OutputPort>();

	public PortPairExtender(String name, InputPorts inputPorts, OutputPorts outputPorts) {
		this.name = name;
		this.inputPorts = inputPorts;
		this.outputPorts = outputPorts;
	}

	/** Creates the first pair. */
	public void start() {
		addPair();
	}

	private void addPair() {
		String portName = name + " " + (inputs.size() + 1);
		InputPort input = inputPorts.createPort(portName);
		input.setConnectionListener(() -> {
			if (inputs.get(inputs.size() - 1).isConnected()) {
				addPair();
			}
		});
		inputs.add(input);
		outputs.add(outputPorts.createPort(portName));
	}

	/** Delivers what each input of a pair received to the output of that pair. */
	public void passDataThrough() {
		for (int i = 0; i < inputs.size(); i++) {
			outputs.get(i).deliver(inputs.get(i).getDataOrNull(IOObject.class));
		}
	}

	/** Returns a rule that hands the metadata of each pair's input on to its output. */
	public MDTransformationRule makePassThroughRule() {
		return () -> {
			for (int i = 0; i < inputs.size(); i++) {
				outputs.get(i).deliverMD(inputs.get(i).getMetaData());
			}
		};
	}
}
