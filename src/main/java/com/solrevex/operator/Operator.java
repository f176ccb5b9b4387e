package com.solrevex.operator;

import com.solrevex.Process;
import com.solrevex.operator.ports.InputPorts;
import com.solrevex.operator.ports.OutputPorts;
import com.solrevex.operator.ports.metadata.MDTransformer;
import com.solrevex.parameter.ParameterType;
import com.solrevex.parameter.ParameterTypeCategory;
import com.solrevex.parameter.UndefinedParameterError;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

/**
 * A step of a process. It owns its ports, the rules that carry metadata from its inputs to its
 * outputs, and its parameter values; the process calls {@link #doWork()} when it runs.
 * 
 */
public abstract class Operator {

	private static final Logger LOGGER = Logger.getLogger(Operator.class.getName());

	private final OperatorDescription description;

	private final InputPorts inputPorts = new InputPorts();

	private final OutputPorts outputPorts = new OutputPorts();

	private final MDTransformer transformer = new MDTransformer();

	private final Map<String, Object> parameters = new HashMap<String, Object>();

	private Process process;

	public Operator(OperatorDescription description) {
		this.description = description;
	}

	/** Does the work of this operator: reads its inputs and delivers its outputs. */
	public abstract void doWork() throws OperatorException;

	/** Returns a new modifiable list of the parameter types of this operator. */
	public List<ParameterType> getParameterTypes() {
		return new ArrayList<ParameterType>();
	}

	public String getName() {
		return description.getName();
	}

	public InputPorts getInputPorts() {
		return inputPorts;
	}

	public OutputPorts getOutputPorts() {
		return outputPorts;
	}

	public MDTransformer getTransformer() {
		return transformer;
	}

	public Process getProcess() {
		return process;
	}

	/** Called by the process this operator is added to. */
	public void setProcess(Process process) {
		this.process = process;
	}

	/** Sets the value of a parameter; lists hold String[] pairs of name and value. */
	public void setParameter(String key, Object value) {
		parameters.put(key, value);
	}

	/**
	 * Returns the set value of the parameter, else its default. Throws an UndefinedParameterError
	 * if neither exists and the parameter is not optional.
	 */
	private Object getParameter(String key) throws UndefinedParameterError {
		Object value = parameters.get(key);
		if (value != null) {
			return value;
		}
		ParameterType type = getParameterType(key);
		if (type != null && type.getDefaultValue() != null) {
			return type.getDefaultValue();
		}
		if (type == null || !type.isOptional()) {
			throw new UndefinedParameterError(this, key);
		}
		return null;
	}

	private ParameterType getParameterType(String key) {
		for (ParameterType type : getParameterTypes()) {
			if (type.getKey().equals(key)) {
				return type;
			}
		}
		return null;
	}

	public String getParameterAsString(String key) throws UndefinedParameterError {
		Object value = getParameter(key);
		return value == null ? null : value.toString();
	}

	/** Returns the value as an int; for a category, the index of its value. */
	public int getParameterAsInt(String key) throws UndefinedParameterError {
		String value = getParameterAsString(key);
		ParameterType type = getParameterType(key);
		if (type instanceof ParameterTypeCategory) {
			return ((ParameterTypeCategory) type).getIndex(value);
		}
		return Integer.parseInt(value);
	}

	public boolean getParameterAsBoolean(String key) throws UndefinedParameterError {
		return Boolean.parseBoolean(getParameterAsString(key));
	}

	/** Returns the entries of a list parameter, each a pair of name and value. */
	@SuppressWarnings("unchecked")
	public List<String[]> getParameterList(String key) throws UndefinedParameterError {
		Object value = getParameter(key);
		return value == null ? Collections.<String[]> emptyList() : (List<String[]>) value;
	}

	/** Returns true if a value was set for the parameter; a default alone does not count. */
	public boolean isParameterSet(String key) {
		return parameters.get(key) != null;
	}

	/** Logs an error of this operator that does not stop the process. */
	public void logError(String message) {
		LOGGER.severe(getName() + ": " + message);
	}
}
