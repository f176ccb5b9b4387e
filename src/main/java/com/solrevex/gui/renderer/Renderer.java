package com.solrevex.gui.renderer;

import com.solrevex.operator.IOContainer;
import com.solrevex.operator.IOObject;
import com.solrevex.parameter.Parameters;
import com.solrevex.report.Reportable;

/**
 * Renders objects of one reportable type into items for a report. Its parameters change how it
 * renders.
 * 
 */
public interface Renderer {

	public String getName();

	/** Returns the parameter values of this renderer, which callers may change. */
	public Parameters getParameters();

	/** Renders the object into a report item of about the given size. */
	public Reportable createReportable(IOObject renderable, IOContainer ioContainer, int desiredWidth,
			int desiredHeight);
}
