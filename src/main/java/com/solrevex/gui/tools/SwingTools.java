package com.solrevex.gui.tools;

import com.solrevex.gui.SolreVexGUI;

import java.awt.Component;
import java.awt.GraphicsEnvironment;
import java.io.File;
import java.net.URL;
import java.util.logging.Logger;

import javax.swing.ImageIcon;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.filechooser.FileFilter;

/**
 * 
 * SwingTools provides icons, file choosers and error messages for the user interface.
 * 
 */
public class SwingTools {

	private static final String ICON_PATH = "/com/solrevex/resources/icons/";

	private static final Logger LOGGER = Logger.getLogger(SwingTools.class.getName());

	/** Returns the icon at the given path below the icon folder, or <code>null</code> if it is missing. */
	public static ImageIcon createIcon(String path) {
		URL url = SwingTools.class.getResource(ICON_PATH + path);
		return url == null ? null : new ImageIcon(url);
	}

	/**
	 * Asks the user for a file with the given extension and returns it, or <code>null</code> on
	 * cancel. The extension is appended when the chosen name lacks it.
	 * 
	 * @param parent
	 *            the super component. If <code>null</code>, the main frame is used.
	 * @param file
	 *            the start file or directory. Can be <code>null</code>.
	 * @param open
	 *            <code>true</code> for open, <code>false</code> for save
	 * @param extension
	 *            the file extension without its dot, e.g. <code>pdf</code>.
	 * @param description
	 *            the description of the file type.
	 */
	public static File chooseFile(Component parent, File file, boolean open, String extension, String description) {
		SimpleFileFilter filter = new SimpleFileFilter(description, extension);
		JFileChooser fileChooser = createFileChooser("", file, false, new FileFilter[] { filter });
		fileChooser.setAcceptAllFileFilterUsed(false);
		Component owner = (parent == null) ? SolreVexGUI.getMainFrame() : parent;
		int returnValue = open ? fileChooser.showOpenDialog(owner) : fileChooser.showSaveDialog(owner);
		if (returnValue != JFileChooser.APPROVE_OPTION) {
			return null;
		}
		File selectedFile = fileChooser.getSelectedFile();
		if (!selectedFile.getName().toLowerCase().endsWith(filter.getExtension().toLowerCase())) {
			selectedFile = new File(selectedFile.getAbsolutePath() + filter.getExtension());
		}
		return selectedFile;
	}

	/**
	 * Shows an error dialog with the message and the message of the exception. Without a screen
	 * the message is logged instead.
	 */
	public static void showSimpleErrorMessage(String message, Throwable e) {
		if (GraphicsEnvironment.isHeadless()) {
			LOGGER.warning(message + " " + e.getMessage());
		} else {
			JOptionPane.showMessageDialog(SolreVexGUI.getMainFrame(), message + "\n" + e.getMessage(), "Error",
					JOptionPane.ERROR_MESSAGE);
		}
	}

	/**
	 * Creates a file chooser.
	 * 
	 * @param title
	 *            the dialog title.
	 * @param file
	 *            the start directory, or a file which is preselected. Can be <code>null</code>.
	 * @param onlyDirs
	 *            if <code>true</code> only directories can be selected.
	 * @param filters
	 *            the file filters offered.
	 */
	public static JFileChooser createFileChooser(String title, File file, boolean onlyDirs, FileFilter[] filters) {
		JFileChooser fileChooser = new JFileChooser(file);
		if ((file != null) && !file.isDirectory()) {
			fileChooser.setSelectedFile(file);
		}
		fileChooser.setDialogTitle(title);
		if (onlyDirs) {
			fileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		}
		for (FileFilter filter : filters) {
			fileChooser.addChoosableFileFilter(filter);
		}
		return fileChooser;
	}
}
