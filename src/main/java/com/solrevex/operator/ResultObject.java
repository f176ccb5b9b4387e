package com.solrevex.operator;

/**
 * An IOObject that is a result of a process and can show itself as text.
 * 
 */
public interface ResultObject extends IOObject {

	/** Returns the name of this result. */
	public String getName();

	/** Returns a readable text form of this result. */
	public String toResultString();
}
