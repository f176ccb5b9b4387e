package com.solrevex.operator.ports.metadata;

import com.solrevex.operator.ports.InputPort;
import com.solrevex.operator.ports.OutputPort;

import java.util.LinkedList;
import java.util.List;

/**
 * The metadata transformation rules of an operator, applied in the order they were added.
 * 
 */
public class MDTransformer {

	private final List<MDTransformationRule> rules = new LinkedList<MDTransformationRule>();

	public void addRule(MDTransformationRule rule) {
		rules.add(rule);
	}

	/** Adds a rule that hands the input port's metadata on to the output port. */
	public void addPassThroughRule(InputPort inputPort, OutputPort outputPort) {
		addRule(() -> outputPort.deliverMD(inputPort.getMetaData()));
	}

	public void transformMetaData() {
		for (MDTransformationRule rule : rules) {
			rule.transformMD();
		}
	}
}
