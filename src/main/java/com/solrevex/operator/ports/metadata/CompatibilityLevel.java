package com.solrevex.operator.ports.metadata;

/**
 * How strictly a precondition judges whether metadata is compatible.
 * 
 */
public enum CompatibilityLevel {
	STRICT
}
