package com.solrevex.gui.renderer;

import com.solrevex.report.Reportable;

/**
 * A text for a report. A text that is already in the report's target encoding is written as it
 * is; any other is escaped.
 * 
 */
public class DefaultReadable implements Reportable {

	private final String text;

	private final boolean inTargetEncoding;

	public DefaultReadable(String text) {
		this(text, false);
	}

	public DefaultReadable(String text, boolean inTargetEncoding) {
		this.text = text;
		this.inTargetEncoding = inTargetEncoding;
	}

	public String getText() {
		return text;
	}

	public boolean isInTargetEncoding() {
		return inTargetEncoding;
	}
}
