package com.solrevex.operator.ports.metadata;

/**
 * A rule that carries metadata from an operator's input ports to its output ports.
 * 
 */
public interface MDTransformationRule {

	public void transformMD();
}
