package com.solrevex.operator;

/**
 * A container of IOObjects that is handed to renderers as the context of the object they render.
 * 
 */
public class IOContainer {
}
