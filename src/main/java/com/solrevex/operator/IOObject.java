package com.solrevex.operator;

/**
 * An object that operators pass from port to port while a process runs.
 * 
 */
public interface IOObject {

}
