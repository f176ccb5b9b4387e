package com.solrevex.operator.ports.metadata;

/**
 * A condition on the metadata that an input port receives, checked when the process checks its
 * setup.
 * 
 */
public interface Precondition {

	/** Called when nothing is connected: the port assumes the metadata it needs. */
	public void assumeSatisfied();

	/** Checks the received metadata and reports errors through the port. */
	public void check(MetaData metaData);

	public String getDescription();

	/** Returns the metadata this precondition expects. */
	public MetaData getExpectedMetaData();

	/** Returns true if metadata of the given kind may be connected. */
	public boolean isCompatible(MetaData input, CompatibilityLevel level);
}
