package com.solrevex.gui.tools;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * 
 * SimpleFileFilter accepts directories and the files with one extension.
 * 
 */
public class SimpleFileFilter extends FileFilter {

	private String description;
	private String extension;

	/**
	 * Creates a new filter.
	 * 
	 * @param description
	 *            the description shown in the file chooser.
	 * @param extension
	 *            the accepted extension without its dot, e.g. <code>pdf</code>.
	 */
	public SimpleFileFilter(String description, String extension) {
		this.description = description;
		this.extension = "." + extension;
	}

	/** Returns the accepted extension with its dot, e.g. <code>.pdf</code>. */
	public String getExtension() {
		return extension;
	}

	@Override
	public boolean accept(File f) {
		return f.isDirectory() || f.getName().toLowerCase().endsWith(extension.toLowerCase());
	}

	@Override
	public String getDescription() {
		return description;
	}
}
