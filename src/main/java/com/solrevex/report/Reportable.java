package com.solrevex.report;

/**
 * An item that a renderer made for a report.
 * 
 */
public interface Reportable {

}
