package com.solrevex.gui.report;

import com.lowagie.text.Font;
import com.lowagie.text.PageSize;
import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.PdfReader;
import com.solrevex.gui.SolreVexGUI;
import com.solrevex.gui.tools.SimpleFileFilter;
import com.solrevex.gui.tools.SwingTools;
import com.solrevex.tools.Tools;

import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.Arrays;

import javax.imageio.ImageIO;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.SpinnerNumberModel;
import javax.swing.border.Border;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.filechooser.FileFilter;

/**
 * 
 * ReportOptionsGUIComponents includes all subpanels (PageSizePanel, TemplatePanel
 * and FontSelector) used in the ReportOptionsDialog.
 * 
 */

public class ReportOptionsGUIComponents {

	// ////////////////////////////////////////////////////////////////////
	//
	// Class definition for an internal FontSelector used in this class.
	//
	// ////////////////////////////////////////////////////////////////////

	/**
	 * FontSelector enables the user to select a font which will be used in the pdf
	 * document.
	 * 
	 */
	public static class FontSelector extends JPanel implements ActionListener, ItemListener {

		/** The serial version UID. */
		private static final long serialVersionUID = -2707983329185515012L;

		private static final String BOLD_ICON_NAME = "text_bold.png";
		private static final String ITALIC_ICON_NAME = "text_italics.png";
		private static final String UNDERLINE_ICON_NAME = "text_underlined.png";
		private static final String STRIKETHROUGH_ICON_NAME = "text_strikethrough.png";

		private static Icon BOLD_ICON = null;
		private static Icon ITALIC_ICON = null;
		private static Icon UNDERLINE_ICON = null;
		private static Icon STRIKETHROUGH_ICON = null;

		/** Initializes the icons which are used in the font configuration panel. */
		static {
			// Loaded once when the class is initialized and shared by every FontSelector.
			BOLD_ICON = SwingTools.createIcon("16/" + BOLD_ICON_NAME);
			ITALIC_ICON = SwingTools.createIcon("16/" + ITALIC_ICON_NAME);
			UNDERLINE_ICON = SwingTools.createIcon("16/" + UNDERLINE_ICON_NAME);
			STRIKETHROUGH_ICON = SwingTools.createIcon("16/" + STRIKETHROUGH_ICON_NAME);
		}

		private JComboBox fontSelector;
		private String[] availableFonts;
		private String defaultFont;
		private JComboBox fontSizeSelector;
		private Float[] availableFontSizes = { 6f, 7f, 8f, 9f, 10f, 10.5f, 11f, 12f, 13f, 14f, 15f, 16f, 18f, 20f,
				22f, 24f, 26f, 28f, 32f, 36f, 40f, 44f, 48f, 54f, 60f, 66f, 72f, 80f, 88f, 96f };

		private JToggleButton bold;
		private JToggleButton italic;
		private JToggleButton underline;
		private JToggleButton strikethrough;

		private JButton colorSelector;

		private Float fontSize;
		private int fontStyle;
		private Color fontColor;

		/**
		 * Creates a new panel with several option fields to select a specific font type,
		 * size, style and color.
		 * 
		 * @param availableFonts
		 *            an array with all available fonts.
		 * @param defaultFont
		 *            the default font name. If the default font name is not included into the
		 *            availableFonts array the first item of the array will be selected.
		 * @param fontSize
		 *            the font size. The font size must be supported by this FontSelector. If not, the
		 *            size selector shows the entry at index 7 (12f).
		 * @param bold
		 *            the selection mode for the style <code>bold</code>.
		 * @param italic
		 *            the selection mode for the style <code>italic</code>.
		 * @param underline
		 *            the selection mode for the style <code>underline</code>.
		 * @param strikethrough
		 *            the selection mode for the style <code>strikethrough</code>.
		 * @param color
		 *            the initial font color.
		 */
		public FontSelector(String name, String[] availableFonts, String defaultFont, Double fontSize, boolean bold,
				boolean italic, boolean underline, boolean strikethrough, Color color) {
			this.availableFonts = availableFonts;
			this.defaultFont = defaultFont;

			// The checks run from weakest to strongest, so a later flag overwrites an earlier one:
			// bold beats italic, italic beats underline, and underline beats strikethrough. Bold
			// with italic is the only combination kept. With no flag set, fontStyle stays 0,
			// iText's Font.NORMAL.
			if (strikethrough) {
				this.fontStyle = Font.STRIKETHRU;
			}
			if (underline) {
				this.fontStyle = Font.UNDERLINE;
			}
			if (italic) {
				this.fontStyle = Font.ITALIC;
			}
			if (bold) {
				this.fontStyle = Font.BOLD;
			}
			if (bold && italic) {
				this.fontStyle = Font.BOLD + Font.ITALIC;
			}

			setLayout(new FlowLayout(FlowLayout.LEFT));

			// Narrowed to Float so it can be matched against availableFontSizes, since a Double
			// never equals a Float. 10.5 matches 10.5f exactly; a size not in the list makes the
			// selector show 12f (index 7).
			this.fontSize = fontSize.floatValue();
			this.fontColor = color;

			buildFontSelectorComponents();
		}

		private void buildFontSelectorComponents() {
			add(new JLabel("Font:"));
			fontSelector = new JComboBox<String>(availableFonts);
			// availableFonts must not be empty, because setSelectedIndex(0) on an empty combo
			// throws IllegalArgumentException.
			if (Arrays.asList(availableFonts).contains(defaultFont)) {
				fontSelector.setSelectedItem(defaultFont);
			} else {
				fontSelector.setSelectedIndex(0);
			}
			fontSelector.addActionListener(this);
			add(fontSelector);

			add(new JLabel("Size:"));
			fontSizeSelector = new JComboBox<Float>(availableFontSizes);
			if (Arrays.asList(availableFontSizes).contains(fontSize)) {
				fontSizeSelector.setSelectedItem(fontSize);
			} else {
				fontSizeSelector.setSelectedIndex(7);
			}
			fontSizeSelector.addActionListener(this);
			add(fontSizeSelector);

			add(new JLabel("Style:"));

			bold = new JToggleButton(BOLD_ICON, isFontStyleBold());
			bold.addItemListener(this);
			add(bold);

			italic = new JToggleButton(ITALIC_ICON, isFontStyleItalic());
			italic.addItemListener(this);
			add(italic);

			underline = new JToggleButton(UNDERLINE_ICON, isFontStyleUnderline());
			underline.addItemListener(this);
			add(underline);

			strikethrough = new JToggleButton(STRIKETHROUGH_ICON, isFontStyleStrikethrough());
			strikethrough.addItemListener(this);
			add(strikethrough);

			colorSelector = new JButton("Choose Color...");
			colorSelector.setIconTextGap(6);
			colorSelector.setIcon(new ColorIcon(fontColor));
			colorSelector.addActionListener(this);
			add(colorSelector);
		}

		@Override
		public void actionPerformed(ActionEvent e) {
			Object actionEventSource = e.getSource();
			// showDialog returns null on cancel, so the previous color stays. The button's icon
			// also holds the color passed to the dialog as its start value.
			if (actionEventSource == colorSelector) {
				Color newColor = JColorChooser.showDialog(SolreVexGUI.getMainFrame(), "Choose Background Color",
						((ColorIcon) colorSelector.getIcon()).getColor());
				if (newColor != null) {
					colorSelector.setIcon(new ColorIcon(newColor));
					fontColor = newColor;
				}
			}
			if (actionEventSource == fontSizeSelector) {
				// fontSize changes only on an action event from this combo. The font name needs no
				// field because getSelectedFont reads the combo directly.
				fontSize = (Float) fontSizeSelector.getSelectedItem();
			}
		}

		@Override
		public void itemStateChanged(ItemEvent e) {
			Object itemEventSource = e.getSource();
			// Turning a toggle off keeps the styles still selected, of which only bold and italic
			// can remain. The setSelected(false) calls below fire such deselections too; the
			// selection that caused them sets fontStyle afterwards.
			if (e.getStateChange() == ItemEvent.DESELECTED) {
				fontStyle = (bold.isSelected() ? Font.BOLD : Font.NORMAL)
						+ (italic.isSelected() ? Font.ITALIC : Font.NORMAL);
			}
			if ((itemEventSource == bold) && (bold.isSelected())) {
				if (strikethrough.isSelected()) {
					strikethrough.setSelected(false);
				}
				if (underline.isSelected()) {
					underline.setSelected(false);
				}
				// Bold and italic may be combined; underline and strikethrough each exclude every
				// other style.
				if (italic.isSelected()) {
					fontStyle = Font.BOLD + Font.ITALIC;
				} else {
					fontStyle = Font.BOLD;
				}
			}
			if ((itemEventSource == italic) && (italic.isSelected())) {
				if (strikethrough.isSelected()) {
					strikethrough.setSelected(false);
				}
				if (underline.isSelected()) {
					underline.setSelected(false);
				}
				if (bold.isSelected()) {
					fontStyle = Font.BOLD + Font.ITALIC;
				} else {
					fontStyle = Font.ITALIC;
				}
			}
			if ((itemEventSource == strikethrough) && (strikethrough.isSelected())) {
				if (bold.isSelected()) {
					bold.setSelected(false);
				}
				if (italic.isSelected()) {
					italic.setSelected(false);
				}
				if (underline.isSelected()) {
					underline.setSelected(false);
				}
				fontStyle = Font.STRIKETHRU;
			}
			if ((itemEventSource == underline) && (underline.isSelected())) {
				if (bold.isSelected()) {
					bold.setSelected(false);
				}
				if (italic.isSelected()) {
					italic.setSelected(false);
				}
				if (strikethrough.isSelected()) {
					strikethrough.setSelected(false);
				}
				fontStyle = Font.UNDERLINE;
			}
		}

		/** Sets a new font list. */
		public void setFontList(String[] availableFonts) {
			// The previous selection is not kept, because DefaultComboBoxModel selects the first
			// entry of a non-empty array.
			fontSelector.setModel(new DefaultComboBoxModel<String>(availableFonts));
		}

		/** Returns the current font size. */
		public Double getFontSize() {
			// Widened back to Double for callers; 10.5f becomes exactly 10.5.
			return fontSize.doubleValue();
		}

		/** Returns true if the current font style is <code>bold</code>. */
		public boolean isFontStyleBold() {
			// Styles are compared by value rather than as bit masks. This works because BOLD +
			// ITALIC is the only combined value ever stored.
			if ((fontStyle == Font.BOLD) || (fontStyle == (Font.BOLD + Font.ITALIC))) {
				return true;
			} else {
				return false;
			}
		}

		/** Returns true if the current font style is <code>italic</code>. */
		public boolean isFontStyleItalic() {
			if ((fontStyle == Font.ITALIC) || (fontStyle == (Font.BOLD + Font.ITALIC))) {
				return true;
			} else {
				return false;
			}
		}

		/** Returns true if the current font style is <code>underline</code>. */
		public boolean isFontStyleUnderline() {
			if (fontStyle == Font.UNDERLINE) {
				return true;
			} else {
				return false;
			}
		}

		/** Returns true if the current font style is <code>strikethrough</code>. */
		public boolean isFontStyleStrikethrough() {
			if (fontStyle == Font.STRIKETHRU) {
				return true;
			} else {
				return false;
			}
		}

		/** Returns the current font color. */
		public Color getFontColor() {
			return this.fontColor;
		}

		/** Returns the current selected font. */
		public String getSelectedFont() {
			return (String) fontSelector.getSelectedItem();
		}
	}

	// ////////////////////////////////////////////////////////////////////
	//
	// Class definition for the TemplatePanel used in this class.
	//
	// ////////////////////////////////////////////////////////////////////

	/**
	 * TemplatePanel is a GUI panel which allows the user to select an existing pdf document
	 * or an image as background page design. This page design will be used as template when
	 * the pdf report will be generated.
	 * 
	 */
	public static class TemplatePanel extends JPanel implements ActionListener {

		/** The serial version UID. */
		private static final long serialVersionUID = 631298730416611445L;

		/**
		 * These values are used as indices into supportedTemplateFormats and into the useTemplate
		 * combo box, so their order must match "none", "pdf", "image".
		 */
		public static final int NO_TEMPLATE = 0;
		public static final int PDF_TEMPLATE = 1;
		public static final int IMAGE_TEMPLATE = 2;

		private Rectangle selectedPageSize;
		private ReportOptionsPreviewPanel previewArea;
		private PageSizePanel pageSizePanel;

		private JComboBox useTemplate;
		private String[] supportedTemplateFormats = { "none", "pdf", "image" };

		private String[] supportedImageAlignments = { "aspect_ratio", "fit_to_page" };

		private JTextField templatePath;
		private String pdfPath;
		private String imagePath;

		private int templateType;

		private JButton selectTemplate;

		private JCheckBox useBackgroundColor;
		private JButton selectBackgroundColor;
		private Color backgroundColor;

		private JRadioButton aspectRatio;
		private JRadioButton fitToPage;

		// alignment of the background image: 0 = aspect ratio, 1 = fit to page
		private int imageAlignment;

		/**
		 * Creates a new panel which allows the user to select an existing pdf document or an
		 * image as background page design.
		 * 
		 * @param pageSizePanel
		 *            the page size panel in which this template panel is included.
		 * @param previewArea
		 *            the preview area panel in which the current page design will be displayed.
		 * @param templateType
		 *            a String which describes the template format. Supported values are
		 *            <code>none</code>, <code>pdf</code> and <code>image</code>.
		 */
		public TemplatePanel(PageSizePanel pageSizePanel, ReportOptionsPreviewPanel previewArea, String templateType,
				File pdfTemplateFile, File imageTemplateFile, String imageAlignment, boolean useBackground,
				Color backgroundColor) {
			this.pageSizePanel = pageSizePanel;
			this.previewArea = previewArea;
			// The page size panel must already be built, because its current size is the starting
			// value that the background color is applied to.
			this.selectedPageSize = pageSizePanel.getSelectedPageSize();
			this.backgroundColor = backgroundColor;
			// The widgets must exist before updateBackgroundColorSettings reads them; templateType
			// is still NO_TEMPLATE (0) at this point.
			buildTemplatePanelComponents();
			updateBackgroundColorSettings();
			updatePreviewImage();

			// setSelected fires no ActionEvent, so the color button's enabled state is refreshed
			// only by the updateTemplateFields calls below.
			useBackgroundColor.setSelected(useBackground);

			// An alignment name that is neither entry leaves imageAlignment at 0 (aspect ratio).
			if (imageAlignment.equals(this.supportedImageAlignments[0])) {
				this.imageAlignment = 0;
				this.selectedPageSize = pageSizePanel.getSelectedPageSize();
				updatePreviewImage();
			} else if (imageAlignment.equals(this.supportedImageAlignments[1])) {
				this.imageAlignment = 1;
				fitToPage.setSelected(true);
				this.selectedPageSize = pageSizePanel.getSelectedPageSize();
				updatePreviewImage();
			}

			// The placeholder text keeps the path fields non-null. When no file by that name
			// exists, the select button opens the chooser without a start location.
			if (pdfTemplateFile != null) {
				this.pdfPath = pdfTemplateFile.getAbsolutePath();
			} else {
				this.pdfPath = "no file selected";
			}
			if (imageTemplateFile != null) {
				this.imagePath = imageTemplateFile.getAbsolutePath();
			} else {
				this.imagePath = "no file selected";
			}

			// A template file that is null or missing leaves templateType at NO_TEMPLATE and the
			// combo on its first entry, "none", and updateTemplateFields is not called.
			if (templateType.equals(this.supportedTemplateFormats[PDF_TEMPLATE])) {
				if (pdfTemplateFile != null) {
					if (pdfTemplateFile.exists()) {
						this.useTemplate.setSelectedIndex(PDF_TEMPLATE);
						this.templateType = PDF_TEMPLATE;
						this.templatePath.setText(pdfPath);
						// updateTemplateFields does not reset the page size for PDF templates, so
						// the size read from the PDF here is kept.
						setNewTemplate(pdfTemplateFile);
						updateTemplateFields();
					}
				}
			} else if (templateType.equals(this.supportedTemplateFormats[IMAGE_TEMPLATE])) {
				if (imageTemplateFile != null) {
					if (imageTemplateFile.exists()) {
						this.useTemplate.setSelectedIndex(IMAGE_TEMPLATE);
						this.templateType = IMAGE_TEMPLATE;
						this.templatePath.setText(pdfPath);
						setNewBackgroundImage(imageTemplateFile);
						updateTemplateFields();
					}
				}
			} else {
				this.useTemplate.setSelectedIndex(NO_TEMPLATE);
				this.templateType = NO_TEMPLATE;
				this.templatePath.setText("no file selected");
				updateTemplateFields();
			}
		}

		private void buildTemplatePanelComponents() {
			GridBagLayout templatePanelLayout = new GridBagLayout();
			setLayout(templatePanelLayout);

			GridBagConstraints templatePanelConstraints = new GridBagConstraints();
			templatePanelConstraints.insets = new Insets(4, 4, 4, 4);
			templatePanelConstraints.weightx = 0;
			templatePanelConstraints.weighty = 0;
			templatePanelConstraints.fill = GridBagConstraints.HORIZONTAL;

			Border templateBorder = BorderFactory.createTitledBorder("Template");
			setBorder(templateBorder);

			useTemplate = new JComboBox<String>(supportedTemplateFormats);
			useTemplate.addActionListener(this);
			add(useTemplate, templatePanelConstraints);

			templatePath = new JTextField();
			templatePath.setText("no file selected");
			templatePath.addActionListener(this);
			templatePath.setEnabled(false);
			templatePath.setColumns(20);
			templatePanelConstraints.gridwidth = GridBagConstraints.RELATIVE;
			add(templatePath, templatePanelConstraints);

			selectTemplate = new JButton("select");
			selectTemplate.addActionListener(this);
			selectTemplate.setEnabled(false);
			templatePanelConstraints.weightx = 0;
			templatePanelConstraints.gridwidth = GridBagConstraints.REMAINDER;
			add(selectTemplate, templatePanelConstraints);

			aspectRatio = new JRadioButton("Aspect ratio");
			aspectRatio.addActionListener(this);
			templatePanelConstraints.gridwidth = GridBagConstraints.RELATIVE;
			templatePanelLayout.setConstraints(aspectRatio, templatePanelConstraints);
			add(aspectRatio);

			fitToPage = new JRadioButton("Fit to page");
			fitToPage.addActionListener(this);
			templatePanelConstraints.gridwidth = GridBagConstraints.REMAINDER;
			templatePanelLayout.setConstraints(fitToPage, templatePanelConstraints);
			add(fitToPage);

			ButtonGroup imageRatioButtonGroup = new ButtonGroup();
			imageRatioButtonGroup.add(aspectRatio);
			imageRatioButtonGroup.add(fitToPage);

			aspectRatio.setSelected(true);
			aspectRatio.setEnabled(false);
			fitToPage.setEnabled(false);

			useBackgroundColor = new JCheckBox("Use Background Color");
			useBackgroundColor.addActionListener(this);
			templatePanelConstraints.gridwidth = GridBagConstraints.RELATIVE;
			templatePanelLayout.setConstraints(useBackgroundColor, templatePanelConstraints);
			add(useBackgroundColor);

			selectBackgroundColor = new JButton("Choose Color...");
			selectBackgroundColor.setIconTextGap(6);
			selectBackgroundColor.setIcon(new ColorIcon(backgroundColor));
			selectBackgroundColor.addActionListener(this);
			templatePanelConstraints.gridwidth = GridBagConstraints.REMAINDER;
			templatePanelLayout.setConstraints(selectBackgroundColor, templatePanelConstraints);
			add(selectBackgroundColor);
		}

		@Override
		public void actionPerformed(ActionEvent e) {
			Object actionEventSource = e.getSource();
			if (actionEventSource == useTemplate) {
				// The stored path of the new type is loaded only if it exists, and
				// updateTemplateFields then shows it in the path field.
				String templateSetting = (String) useTemplate.getSelectedItem();
				if (templateSetting.equals(supportedTemplateFormats[NO_TEMPLATE])) {
					templateType = NO_TEMPLATE;
				}
				if (templateSetting.equals(supportedTemplateFormats[PDF_TEMPLATE])) {
					templateType = PDF_TEMPLATE;
					File file = new File(pdfPath);
					if (file.exists()) {
						setNewTemplate(file);
					}
				}
				if (templateSetting.equals(supportedTemplateFormats[IMAGE_TEMPLATE])) {
					templateType = IMAGE_TEMPLATE;
					File file = new File(imagePath);
					if (file.exists()) {
						setNewBackgroundImage(file);
					}
				}
				updateTemplateFields();
			}
			if (actionEventSource == selectTemplate) {
				if (templateType == PDF_TEMPLATE) {
					File recentDestination = new File(pdfPath);
					if (!recentDestination.exists()) {
						recentDestination = null;
					}
					File file = SwingTools.chooseFile(null, recentDestination, true, "pdf", "PDF template files");
					if (file != null) {
						if (file.exists()) {
							pdfPath = file.getAbsolutePath();
							templatePath.setText(pdfPath);
							setNewTemplate(file);
						}
					}
				}
				if (templateType == IMAGE_TEMPLATE) {
					File recentDestination = new File(imagePath);
					if (!recentDestination.exists()) {
						recentDestination = null;
					}
					// Sorted so that the first filter, which chooseFile preselects, is "bmp".
					String[] fileFormatTypes = new String[] { "bmp", "jpg", "jpeg", "png", "gif" };
					Arrays.sort(fileFormatTypes);
					// Only the following image formats are supported.
					// All other image formats will be ignored.

					FileFilter[] filters = new FileFilter[fileFormatTypes.length];
					for (int i = 0; i < fileFormatTypes.length; i++) {
						// The anonymous filter needs an effectively final copy of the loop index;
						// fileFormatTypes is captured as well and must not be reassigned.
						final int index = i;
						filters[i] = new FileFilter() {

							@Override
							public boolean accept(File f) {
								// The extension match is case sensitive, so "photo.JPG" is not
								// listed under the jpg filter, and ".jpeg" files appear only under
								// the jpeg filter.
								return f.isDirectory() || f.getAbsolutePath().endsWith(fileFormatTypes[index]);
							}

							@Override
							public String getDescription() {
								return fileFormatTypes[index].toUpperCase() + " image file (*."
										+ fileFormatTypes[index] + ")";
							}
						};
					}
					// These filters are not SimpleFileFilter instances, so chooseFile appends no
					// extension to the chosen name.
					File file = chooseFile(null, recentDestination, true, false, filters);
					if (file != null) {
						if (file.exists()) {
							imagePath = file.getAbsolutePath();
							templatePath.setText(imagePath);
							setNewBackgroundImage(file);
						}
					}
				}
			}
			if (actionEventSource == templatePath) {
				File templateFile = new File(templatePath.getText());
				// A path that does not exist is ignored, and neither stored path changes.
				if (templateFile.exists()) {
					if (templateType == PDF_TEMPLATE) {
						pdfPath = templatePath.getText();
						setNewTemplate(templateFile);
					} else if (templateType == IMAGE_TEMPLATE) {
						imagePath = templatePath.getText();
						setNewBackgroundImage(templateFile);
					}
				}
			}
			if (actionEventSource == useBackgroundColor) {
				updateBackgroundColorSettings();
			}
			if (actionEventSource == selectBackgroundColor) {
				// showDialog returns null when the dialog is cancelled, so the old color stays.
				Color newColor = JColorChooser.showDialog(SolreVexGUI.getMainFrame(), "Choose Background Color",
						((ColorIcon) selectBackgroundColor.getIcon()).getColor());
				if (newColor != null) {
					selectBackgroundColor.setIcon(new ColorIcon(newColor));
					backgroundColor = newColor;
					updateBackgroundColorSettings();
				}
			}
			if (actionEventSource == aspectRatio) {
				imageAlignment = 0;
				this.selectedPageSize = pageSizePanel.getSelectedPageSize();
				updatePreviewImage();
			}
			if (actionEventSource == fitToPage) {
				imageAlignment = 1;
				this.selectedPageSize = pageSizePanel.getSelectedPageSize();
				updatePreviewImage();
			}
		}

		private void setNewBackgroundImage(File file) {
			// load image and set background image
			if (file.exists()) {
				try {
					// The alignment current at load time is passed to the preview along with the
					// image; an IOException only shows an error message.
					BufferedImage backgroundImage = ImageIO.read(file);
					previewArea.setBackgroundImage(backgroundImage, imageAlignment);
					previewArea.useBackgroundImage(true);
					updatePreviewImage();
				} catch (IOException e) {
					SwingTools.showSimpleErrorMessage("Image import failed.", e);
				}
			}
		}

		private void setNewTemplate(File file) {
			if (file.exists()) {
				try {
					selectedPageSize = pageSizePanel.getSelectedPageSize();
					PdfReader reader = new PdfReader(file.getAbsolutePath());
					// PdfReader numbers pages from 1. The first page's size becomes the report
					// page size and is pushed back into the PageSizePanel.
					selectedPageSize = reader.getPageSize(1);

					pageSizePanel.setSelectedPageSize(selectedPageSize);
					pageSizePanel.updatePageSizeFields();
					reader.close();
					previewArea.usePdfLogo(true);
					updatePreviewImage();
				} catch (Exception e) {
					SwingTools.showSimpleErrorMessage("Pdf import failed.", e);
				}
			}
		}

		/**
		 * Brings the widgets and the preview in line with templateType. PDF templates lock the
		 * page size options and keep the size read from the PDF; the other types reset the page
		 * size from the chooser.
		 */
		private void updateTemplateFields() {
			if (templateType == NO_TEMPLATE) {
				selectTemplate.setEnabled(false);
				// Passing null makes the page size follow the chooser's current entry.
				pageSizePanel.updatePageSizeSettings(null);
			} else {
				selectTemplate.setEnabled(true);
				if (templateType == PDF_TEMPLATE) {
					templatePath.setText(pdfPath);

				}
				if (templateType == IMAGE_TEMPLATE) {
					templatePath.setText(imagePath);
					pageSizePanel.updatePageSizeSettings(null);
				}
			}
			aspectRatio.setEnabled(templateType == IMAGE_TEMPLATE);
			fitToPage.setEnabled(templateType == IMAGE_TEMPLATE);

			pageSizePanel.enablePageSizeOptions(!(templateType == PDF_TEMPLATE));

			previewArea.useBackgroundImage(templateType == IMAGE_TEMPLATE);
			previewArea.usePdfLogo(templateType == PDF_TEMPLATE);

			updateBackgroundColorSettings();
		}

		private void updateBackgroundColorSettings() {
			// Background color is not offered for PDF templates, and the color button is enabled
			// only while the check box is both selected and enabled.
			useBackgroundColor.setEnabled(!(templateType == PDF_TEMPLATE));
			selectBackgroundColor.setEnabled(useBackgroundColor.isSelected() && useBackgroundColor.isEnabled());
			// The color is applied to the page size that the page size panel currently holds.
			selectedPageSize = pageSizePanel.getSelectedPageSize();
			if (selectBackgroundColor.isEnabled()) {
				previewArea.setBackgroundColor(backgroundColor);
				// The Rectangle is copied first, so the background color is set on a Rectangle
				// owned by this panel and not on a PageSize constant such as PageSize.A4. The copy
				// is handed to the PageSizePanel at the end of this method.
				selectedPageSize = new Rectangle(selectedPageSize);
				if (templateType == IMAGE_TEMPLATE) {
					// With an image template the color goes only to the preview; the page
					// rectangle carries no background color.
					selectedPageSize.setBackgroundColor(null);
				} else {
					selectedPageSize.setBackgroundColor(backgroundColor);
				}
			} else {
				previewArea.setBackgroundColor(Color.WHITE);
				selectedPageSize = new Rectangle(selectedPageSize);
				selectedPageSize.setBackgroundColor(null);
			}
			updatePreviewImage();
			// The page size panel receives the same copy the preview was just updated with.
			pageSizePanel.setSelectedPageSize(selectedPageSize);
		}

		// Updates the preview image.
		private void updatePreviewImage() {
			// imageAlignment tells the preview how to place the background image.
			previewArea.updatePreview(selectedPageSize, imageAlignment);
		}

		/**
		 * This method creates a file chooser and asks the user for a file matching one of the
		 * given file filters.
		 * 
		 * @param parent
		 *            the super component. If <code>null</code>, the main frame is used.
		 * @param file
		 *            for open - the file to open files, for save - the recommended save
		 *            destination which maybe changed by the user. Can be <code>null</code>
		 * @param open
		 *            <code>true</code> for open, <code>false</code> for save
		 * @param onlyDirs
		 *            if <code>true</code> only directories can be selected.
		 * @param fileFilters
		 *            must contain at least one filter; the first one is preselected.
		 */
		private static File chooseFile(Component parent, File file, boolean open, boolean onlyDirs,
				FileFilter[] fileFilters) {
			if (parent == null) {
				parent = SolreVexGUI.getMainFrame();
			}

			JFileChooser fileChooser = SwingTools.createFileChooser("", file, onlyDirs, fileFilters);
			// fileFilters must hold at least one filter. The first is preselected, and the
			// accept-all filter is hidden, so only the given formats are offered.
			fileChooser.setFileFilter(fileFilters[0]);
			fileChooser.setAcceptAllFileFilterUsed(false);
			int returnValue = open ? fileChooser.showOpenDialog(parent) : fileChooser.showSaveDialog(parent);
			switch (returnValue) {
			case JFileChooser.APPROVE_OPTION:
				File selectedFile = fileChooser.getSelectedFile();
				FileFilter selectedFilter = fileChooser.getFileFilter();
				String extension = null;
				if (selectedFilter instanceof SimpleFileFilter) {
					extension = ((SimpleFileFilter) selectedFilter).getExtension();
				}
				// Only a SimpleFileFilter supplies an extension. It is appended when the chosen
				// name does not already end with it, compared case-insensitively.
				if ((extension != null) && !selectedFile.getAbsolutePath().toLowerCase().endsWith(extension.toLowerCase())) {
					selectedFile = new File(selectedFile.getAbsolutePath() + extension);
				}
				return selectedFile;
			// Cancel, an error or any other result yields null.
			default:
				return null;
			}
		}

		public PageSizePanel getPageSizePanel() {
			return this.pageSizePanel;
		}

		public void setPageSizePanel(PageSizePanel pageSizePanel) {
			this.pageSizePanel = pageSizePanel;
		}

		public int getTemplateTypeIndex() {
			return templateType;
		}

		public String getPdfTemplateFileString() {
			return pdfPath;
		}

		public String getImageTemplateFileString() {
			return imagePath;
		}

		public int getImageAlignmentIndex() {
			return imageAlignment;
		}

		public boolean useBackground() {
			return useBackgroundColor.isSelected();
		}

		public Color getBackgroundColor() {
			return this.backgroundColor;
		}
	}

	/**
	 * PageSizePanel is a GUI panel which allows the user to select pre-defined and
	 * customized page sizes and units of measurement for the generated pdf report.
	 * 
	 */
	public static class PageSizePanel extends JPanel implements ActionListener, ChangeListener {

		/** The serial version UID. */
		private static final long serialVersionUID = -4233066184006810490L;

		/**
		 * Unit codes for currentUnit. Margins and custom sizes are always stored in points; the
		 * unit only affects how values are shown and parsed.
		 */
		private static final int POINT = 0;
		private static final int INCH = 1;
		private static final int CENTIMETER = 2;

		/** The margin constants serve only as switch keys in getCurrentMarginSpinnerModel. */
		private static final int TOP_MARGIN = 0;
		private static final int RIGHT_MARGIN = 1;
		private static final int BOTTOM_MARGIN = 2;
		private static final int LEFT_MARGIN = 3;

		private static final String PORTRAIT = "portrait";
		private static final String LANDSCAPE = "landscape";

		private ReportOptionsPreviewPanel previewArea;

		private JComboBox pageSizeChooser;

		private String[] availablePageSizes = new String[] { "A4", "Letter", "A6", "A5", "A3", "Legal", "B7", "B6",
				"B5", "B4", "B3", "custom" };

		private Rectangle selectedPageSize;
		private int customPageWidth;
		private int customPageHeight;

		private JRadioButton portrait;
		private JRadioButton landscape;
		private String pageType;

		private JTextField pageWidth;
		private JTextField pageHeight;

		private JRadioButton inch;
		private JRadioButton centimeter;
		private JRadioButton point;

		private JLabel unitWidth;
		private JLabel unitHeight;

		private int currentUnit;

		private JSpinner upperMarginSelector;
		private JSpinner rightMarginSelector;
		private JSpinner lowerMarginSelector;
		private JSpinner leftMarginSelector;

		private int upperMarginValue;
		private int rightMarginValue;
		private int lowerMarginValue;
		private int leftMarginValue;

		/**
		 * Creates a new PageSizePanel which allows the user to select pre-defined and
		 * customized page sizes and units of measurement for the generated pdf report.
		 * 
		 * @param previewArea
		 *            the preview area panel in which the current page size and page
		 *            formatting will be displayed.
		 * @param pageSize
		 *            the page size setting.
		 * @param pageFormat
		 *            a String with could be <code>portrait</code> or
		 *            <code>landscape</code>.
		 * @param customPageWidth
		 *            the page width if pageSize has been set "custom".
		 * @param customPageHeight
		 *            the page height if pageSize has been set "custom".
		 * @param upperMarginValue
		 *            the default value for the upper margin.
		 * @param rightMarginValue
		 *            the default value for the right margin.
		 * @param lowerMarginValue
		 *            the default value for the lower margin.
		 * @param leftMarginValue
		 *            the default value for the left margin.
		 */
		public PageSizePanel(ReportOptionsPreviewPanel previewArea, String pageSize, String pageFormat,
				int customPageWidth, int customPageHeight, int upperMarginValue, int rightMarginValue,
				int lowerMarginValue, int leftMarginValue) {
			this.previewArea = previewArea;
			// The builders below read selectedPageSize for the size fields and the margin bounds,
			// so it must be set before buildPageSizePanelComponents. updatePageSizeSettings
			// replaces it afterwards.
			this.selectedPageSize = PageSize.A4;
			if ((pageFormat != null) && (pageFormat.equals(LANDSCAPE))) {
				this.pageType = pageFormat;
			} else {
				this.pageType = PORTRAIT;
			}
			// Starts in inches to match the "in" labels and the preselected inch button created in
			// buildPageSizePanelComponents.
			currentUnit = INCH;

			this.upperMarginValue = upperMarginValue;
			this.rightMarginValue = rightMarginValue;
			this.lowerMarginValue = lowerMarginValue;
			this.leftMarginValue = leftMarginValue;

			this.customPageWidth = customPageWidth;
			this.customPageHeight = customPageHeight;

			buildPageSizePanelComponents();
			updatePageSizeSettings(pageSize);
			// A null or unknown pageSize selects index 0, "A4", which is also what
			// updatePageSizeSettings fell back to.
			if (Arrays.asList(availablePageSizes).contains(pageSize)) {
				pageSizeChooser.setSelectedItem(pageSize);
			} else {
				pageSizeChooser.setSelectedIndex(0);
			}
			updatePreviewImage();
		}

		private void buildPageSizePanelComponents() {
			GridBagLayout pageSizePanelLayout = new GridBagLayout();
			setLayout(pageSizePanelLayout);

			GridBagConstraints pageSizePanelConstraints = new GridBagConstraints();
			pageSizePanelConstraints.insets = new Insets(4, 4, 4, 4);
			pageSizePanelConstraints.weightx = 0;
			pageSizePanelConstraints.weighty = 0;
			pageSizePanelConstraints.fill = GridBagConstraints.BOTH;

			Border pageSizeBorder = BorderFactory.createCompoundBorder(
					BorderFactory.createTitledBorder("PageSize"), BorderFactory.createEtchedBorder());
			setBorder(pageSizeBorder);

			// page size chooser
			pageSizeChooser = new JComboBox<String>(availablePageSizes);
			pageSizeChooser.setSelectedIndex(0);
			pageSizeChooser.addActionListener(this);
			pageSizePanelConstraints.gridwidth = 1;
			pageSizePanelLayout.setConstraints(pageSizeChooser, pageSizePanelConstraints);
			add(pageSizeChooser);

			// radio buttons for the page format
			portrait = new JRadioButton(PORTRAIT);
			portrait.addActionListener(this);
			landscape = new JRadioButton(LANDSCAPE);
			landscape.addActionListener(this);

			ButtonGroup pageFormat = new ButtonGroup();
			pageFormat.add(portrait);
			pageFormat.add(landscape);
			if (pageType.equals(LANDSCAPE)) {
				landscape.setSelected(true);
			} else {
				portrait.setSelected(true);
			}
			pageSizePanelConstraints.gridwidth = GridBagConstraints.RELATIVE;
			pageSizePanelLayout.setConstraints(portrait, pageSizePanelConstraints);
			add(portrait);
			pageSizePanelConstraints.gridwidth = GridBagConstraints.REMAINDER;
			pageSizePanelLayout.setConstraints(landscape, pageSizePanelConstraints);
			add(landscape);

			JPanel pageSizeEditorPanel = new JPanel();
			GridBagLayout pageSizeEditorPanelLayout = new GridBagLayout();
			pageSizeEditorPanel.setLayout(pageSizeEditorPanelLayout);
			GridBagConstraints pageSizeEditorPanelConstraints = new GridBagConstraints();
			pageSizeEditorPanelConstraints.insets = new Insets(4, 4, 4, 4);
			pageSizeEditorPanelConstraints.weightx = 1;
			pageSizeEditorPanelConstraints.weighty = 1;
			pageSizeEditorPanelConstraints.fill = GridBagConstraints.BOTH;

			JLabel width = new JLabel("width:");
			pageSizeEditorPanelConstraints.gridwidth = 1;
			pageSizeEditorPanelLayout.setConstraints(width, pageSizeEditorPanelConstraints);
			pageSizeEditorPanel.add(width);

			pageWidth = new JTextField(6);
			pageWidth.setEditable(false);
			pageWidth.setText(getConvertedPageWidth());
			pageWidth.addActionListener(this);
			pageSizeEditorPanelConstraints.gridwidth = GridBagConstraints.RELATIVE;
			pageSizeEditorPanelLayout.setConstraints(pageWidth, pageSizeEditorPanelConstraints);
			pageSizeEditorPanel.add(pageWidth);
			unitWidth = new JLabel("in");
			pageSizeEditorPanelConstraints.gridwidth = GridBagConstraints.REMAINDER;
			pageSizeEditorPanelLayout.setConstraints(unitWidth, pageSizeEditorPanelConstraints);
			pageSizeEditorPanel.add(unitWidth);

			JLabel height = new JLabel("height:");
			pageSizeEditorPanelConstraints.gridwidth = 1;
			pageSizeEditorPanelLayout.setConstraints(height, pageSizeEditorPanelConstraints);
			pageSizeEditorPanel.add(height);

			pageHeight = new JTextField(6);
			pageHeight.setEditable(false);
			pageHeight.setText(getConvertedPageHeight());
			pageHeight.addActionListener(this);
			pageSizeEditorPanelConstraints.gridwidth = GridBagConstraints.RELATIVE;
			pageSizeEditorPanelLayout.setConstraints(pageHeight, pageSizeEditorPanelConstraints);
			pageSizeEditorPanel.add(pageHeight);
			unitHeight = new JLabel("in");
			pageSizeEditorPanelConstraints.gridwidth = GridBagConstraints.REMAINDER;
			pageSizeEditorPanelLayout.setConstraints(unitHeight, pageSizeEditorPanelConstraints);
			pageSizeEditorPanel.add(unitHeight);

			// margins
			JLabel leftMarginLabel = new JLabel("left");
			pageSizeEditorPanelConstraints.gridwidth = GridBagConstraints.RELATIVE;
			pageSizeEditorPanelLayout.setConstraints(leftMarginLabel, pageSizeEditorPanelConstraints);
			pageSizeEditorPanel.add(leftMarginLabel);

			// Each model reads the other margins' stored point values, not the spinners, so
			// building the spinners in this order needs no other spinner to exist yet.
			SpinnerNumberModel leftMarginModel = getCurrentMarginSpinnerModel(LEFT_MARGIN, currentUnit, true);
			leftMarginSelector = new JSpinner(leftMarginModel);
			leftMarginSelector.addChangeListener(this);
			pageSizeEditorPanelConstraints.gridwidth = GridBagConstraints.REMAINDER;
			pageSizeEditorPanelLayout.setConstraints(leftMarginSelector, pageSizeEditorPanelConstraints);
			pageSizeEditorPanel.add(leftMarginSelector);

			JLabel rightMarginLabel = new JLabel("right");
			pageSizeEditorPanelConstraints.gridwidth = GridBagConstraints.RELATIVE;
			pageSizeEditorPanelLayout.setConstraints(rightMarginLabel, pageSizeEditorPanelConstraints);
			pageSizeEditorPanel.add(rightMarginLabel);

			SpinnerNumberModel rightMarginModel = getCurrentMarginSpinnerModel(RIGHT_MARGIN, currentUnit, true);
			rightMarginSelector = new JSpinner(rightMarginModel);
			rightMarginSelector.addChangeListener(this);
			pageSizeEditorPanelConstraints.gridwidth = GridBagConstraints.REMAINDER;
			pageSizeEditorPanelLayout.setConstraints(rightMarginSelector, pageSizeEditorPanelConstraints);
			pageSizeEditorPanel.add(rightMarginSelector);

			JLabel upperMarginLabel = new JLabel("top");
			pageSizeEditorPanelConstraints.gridwidth = GridBagConstraints.RELATIVE;
			pageSizeEditorPanelLayout.setConstraints(upperMarginLabel, pageSizeEditorPanelConstraints);
			pageSizeEditorPanel.add(upperMarginLabel);

			SpinnerNumberModel upperMarginModel = getCurrentMarginSpinnerModel(TOP_MARGIN, currentUnit, true);
			upperMarginSelector = new JSpinner(upperMarginModel);
			upperMarginSelector.addChangeListener(this);
			pageSizeEditorPanelConstraints.gridwidth = GridBagConstraints.REMAINDER;
			pageSizeEditorPanelLayout.setConstraints(upperMarginSelector, pageSizeEditorPanelConstraints);
			pageSizeEditorPanel.add(upperMarginSelector);

			JLabel lowerMarginLabel = new JLabel("bottom");
			pageSizeEditorPanelConstraints.gridwidth = GridBagConstraints.RELATIVE;
			pageSizeEditorPanelLayout.setConstraints(lowerMarginLabel, pageSizeEditorPanelConstraints);
			pageSizeEditorPanel.add(lowerMarginLabel);

			SpinnerNumberModel lowerMarginModel = getCurrentMarginSpinnerModel(BOTTOM_MARGIN, currentUnit, true);
			lowerMarginSelector = new JSpinner(lowerMarginModel);
			lowerMarginSelector.addChangeListener(this);
			pageSizeEditorPanelConstraints.gridwidth = GridBagConstraints.REMAINDER;
			pageSizeEditorPanelLayout.setConstraints(lowerMarginSelector, pageSizeEditorPanelConstraints);
			pageSizeEditorPanel.add(lowerMarginSelector);

			pageSizePanelConstraints.gridwidth = GridBagConstraints.RELATIVE;
			pageSizePanelLayout.setConstraints(pageSizeEditorPanel, pageSizePanelConstraints);
			add(pageSizeEditorPanel);

			// units of measurement

			JPanel unitsPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));

			inch = new JRadioButton("in");
			inch.addActionListener(this);

			centimeter = new JRadioButton("cm");
			centimeter.addActionListener(this);

			point = new JRadioButton("pt");
			point.addActionListener(this);

			ButtonGroup units = new ButtonGroup();
			units.add(inch);
			units.add(centimeter);
			units.add(point);

			unitsPanel.add(inch);
			unitsPanel.add(centimeter);
			unitsPanel.add(point);

			inch.setSelected(true);
			pageSizePanelConstraints.gridwidth = GridBagConstraints.REMAINDER;
			pageSizePanelLayout.setConstraints(unitsPanel, pageSizePanelConstraints);
			add(unitsPanel);
		}

		@Override
		public void actionPerformed(ActionEvent e) {
			Object actionEventSource = e.getSource();
			// Any chooser change rebuilds selectedPageSize from the chosen name, which replaces a
			// size taken from a PDF template.
			if (actionEventSource == pageSizeChooser) {
				updatePageSizeSettings(null);
			}

			if ((actionEventSource == portrait) && (pageType.equals(LANDSCAPE))) {
				// Three quarter turns swap width and height back and bring the Rectangle's
				// rotation from 90 to 0, because each rotate() adds 90 modulo 360. A single
				// rotate() would also swap the sides but would leave rotation at 180. Example:
				// landscape A4 at 842 x 595 pt and rotation 90 becomes 595 x 842 pt at rotation 0.
				selectedPageSize = selectedPageSize.rotate().rotate().rotate();
				updatePageSizeFields();
				updatePreviewImage();
				pageType = PORTRAIT;
			}

			if ((actionEventSource == landscape) && (pageType.equals(PORTRAIT))) {
				// One rotate() swaps width and height and sets rotation to 90; the portrait branch
				// above undoes it with three more turns. The pageType guards stop a second click
				// on the same button from rotating the page again. pageType is switched only after
				// the fields and preview have been refreshed.
				selectedPageSize = selectedPageSize.rotate();
				updatePageSizeFields();
				updatePreviewImage();
				pageType = LANDSCAPE;
			}
			// units of measurement
			if (actionEventSource == inch) {
				// A unit change only relabels and reconverts the display; the stored point values
				// stay as they are.
				currentUnit = INCH;
				unitWidth.setText("in");
				unitHeight.setText("in");
				updatePageSizeFields();
				updateMarginSelectors();

			}
			if (actionEventSource == centimeter) {
				currentUnit = CENTIMETER;
				unitWidth.setText("cm");
				unitHeight.setText("cm");
				updatePageSizeFields();
				updateMarginSelectors();
			}
			if (actionEventSource == point) {
				currentUnit = POINT;
				unitWidth.setText("pt");
				unitHeight.setText("pt");
				updatePageSizeFields();
				updateMarginSelectors();
			}

			if (actionEventSource == pageWidth) {
				// The new width keeps the current height. The field is editable for the custom
				// size and whenever enablePageSizeOptions(true) has run.
				// An entry that getConvertedValue rejects with 0 keeps the current width.
				int width = getConvertedValue(pageWidth.getText());
				if (width > 0) {
					customPageWidth = width;
					selectedPageSize = new Rectangle(customPageWidth, selectedPageSize.getHeight());
				}
				updatePageSizeFields();
				updatePreviewImage();
			}
			if (actionEventSource == pageHeight) {
				int height = getConvertedValue(pageHeight.getText());
				if (height > 0) {
					customPageHeight = height;
					selectedPageSize = new Rectangle(selectedPageSize.getWidth(), customPageHeight);
				}
				updatePageSizeFields();
				updatePreviewImage();
			}

			if (actionEventSource == upperMarginSelector) {
				switch (currentUnit) {
				case POINT:
					upperMarginValue = (Integer) upperMarginSelector.getModel().getValue();
					break;
				case INCH:
					upperMarginValue = getInchAsPointValue((Double) upperMarginSelector.getModel().getValue());
					break;
				case CENTIMETER:
					upperMarginValue = getCentimeterAsPointValue((Double) upperMarginSelector.getModel().getValue());
					break;
				}
				SpinnerNumberModel upperMarginModel = getCurrentMarginSpinnerModel(TOP_MARGIN, currentUnit, false);
				upperMarginSelector.setModel(upperMarginModel);
			}
			if (actionEventSource == rightMarginSelector) {
				switch (currentUnit) {
				case POINT:
					rightMarginValue = (Integer) rightMarginSelector.getModel().getValue();
					break;
				case INCH:
					rightMarginValue = getInchAsPointValue((Double) rightMarginSelector.getModel().getValue());
					break;
				case CENTIMETER:
					rightMarginValue = getCentimeterAsPointValue((Double) rightMarginSelector.getModel().getValue());
					break;
				}
				SpinnerNumberModel rightMarginModel = getCurrentMarginSpinnerModel(RIGHT_MARGIN, currentUnit, false);
				rightMarginSelector.setModel(rightMarginModel);
			}
			if (actionEventSource == lowerMarginSelector) {
				switch (currentUnit) {
				case POINT:
					lowerMarginValue = (Integer) lowerMarginSelector.getModel().getValue();
					break;
				case INCH:
					lowerMarginValue = getInchAsPointValue((Double) lowerMarginSelector.getModel().getValue());
					break;
				case CENTIMETER:
					lowerMarginValue = getCentimeterAsPointValue((Double) lowerMarginSelector.getModel().getValue());
					break;
				}
				SpinnerNumberModel lowerMarginModel = getCurrentMarginSpinnerModel(BOTTOM_MARGIN, currentUnit, false);
				lowerMarginSelector.setModel(lowerMarginModel);
			}
			if (actionEventSource == leftMarginSelector) {
				switch (currentUnit) {
				case POINT:
					leftMarginValue = (Integer) leftMarginSelector.getModel().getValue();
					break;
				case INCH:
					leftMarginValue = getInchAsPointValue((Double) leftMarginSelector.getModel().getValue());
					break;
				case CENTIMETER:
					leftMarginValue = getCentimeterAsPointValue((Double) leftMarginSelector.getModel().getValue());
					break;
				}
				SpinnerNumberModel leftMarginModel = getCurrentMarginSpinnerModel(LEFT_MARGIN, currentUnit, false);
				leftMarginSelector.setModel(leftMarginModel);
			}
		}

		@Override
		public void stateChanged(ChangeEvent e) {
			Object changeEventSource = e.getSource();
			// The new value is stored in points, then the spinner's model is rebuilt so its bounds
			// follow the page size and the other stored margins. The casts rely on the model type
			// that getCurrentMarginSpinnerModel created for currentUnit.
			if (changeEventSource == upperMarginSelector) {
				switch (currentUnit) {
				case POINT:
					upperMarginValue = (Integer) upperMarginSelector.getModel().getValue();
					break;
				case INCH:
					upperMarginValue = getInchAsPointValue((Double) upperMarginSelector.getModel().getValue());
					break;
				case CENTIMETER:
					upperMarginValue = getCentimeterAsPointValue((Double) upperMarginSelector.getModel().getValue());
					break;
				}
				SpinnerNumberModel upperMarginModel = getCurrentMarginSpinnerModel(TOP_MARGIN, currentUnit, false);
				upperMarginSelector.setModel(upperMarginModel);

				SpinnerNumberModel lowerMarginModel = getCurrentMarginSpinnerModel(BOTTOM_MARGIN, currentUnit, false);
				lowerMarginSelector.setModel(lowerMarginModel);
				updatePreviewImage();
			}
			if (changeEventSource == rightMarginSelector) {
				switch (currentUnit) {
				case POINT:
					rightMarginValue = (Integer) rightMarginSelector.getModel().getValue();
					break;
				case INCH:
					rightMarginValue = getInchAsPointValue((Double) rightMarginSelector.getModel().getValue());
					break;
				case CENTIMETER:
					rightMarginValue = getCentimeterAsPointValue((Double) rightMarginSelector.getModel().getValue());
					break;
				}
				SpinnerNumberModel rightMarginModel = getCurrentMarginSpinnerModel(RIGHT_MARGIN, currentUnit, false);
				rightMarginSelector.setModel(rightMarginModel);

				SpinnerNumberModel leftMarginModel = getCurrentMarginSpinnerModel(LEFT_MARGIN, currentUnit, false);
				leftMarginSelector.setModel(leftMarginModel);
				updatePreviewImage();
			}
			if (changeEventSource == lowerMarginSelector) {
				switch (currentUnit) {
				case POINT:
					lowerMarginValue = (Integer) lowerMarginSelector.getModel().getValue();
					break;
				case INCH:
					lowerMarginValue = getInchAsPointValue((Double) lowerMarginSelector.getModel().getValue());
					break;
				case CENTIMETER:
					lowerMarginValue = getCentimeterAsPointValue((Double) lowerMarginSelector.getModel().getValue());
					break;
				}
				SpinnerNumberModel lowerMarginModel = getCurrentMarginSpinnerModel(BOTTOM_MARGIN, currentUnit, false);
				lowerMarginSelector.setModel(lowerMarginModel);

				SpinnerNumberModel upperMarginModel = getCurrentMarginSpinnerModel(TOP_MARGIN, currentUnit, false);
				upperMarginSelector.setModel(upperMarginModel);
				updatePreviewImage();
			}
			if (changeEventSource == leftMarginSelector) {
				switch (currentUnit) {
				case POINT:
					leftMarginValue = (Integer) leftMarginSelector.getModel().getValue();
					break;
				case INCH:
					leftMarginValue = getInchAsPointValue((Double) leftMarginSelector.getModel().getValue());
					break;
				case CENTIMETER:
					leftMarginValue = getCentimeterAsPointValue((Double) leftMarginSelector.getModel().getValue());
					break;
				}
				SpinnerNumberModel leftMarginModel = getCurrentMarginSpinnerModel(LEFT_MARGIN, currentUnit, false);
				leftMarginSelector.setModel(leftMarginModel);

				SpinnerNumberModel rightMarginModel = getCurrentMarginSpinnerModel(RIGHT_MARGIN, currentUnit, false);
				rightMarginSelector.setModel(rightMarginModel);
				updatePreviewImage();
			}
		}

		/**
		 * This method updates the related margin SpinnerNumberModel.
		 * 
		 * @param marginLocation
		 *            the location of the related margin. For example a
		 *            SpinnerNumberModel for the top margin has to set marginLocation =
		 *            TOP_MARGIN.
		 * @param marginUnit
		 *            the selected unit of measurement for the selected margin. The related
		 *            SpinnerNumberModel has to support the selected unit of measurement.
		 * @param initialCall
		 *            this parameter has to be <code>true</code> if the margin SpinnerModel
		 *            has to be updated for the first time.
		 */
		private SpinnerNumberModel getCurrentMarginSpinnerModel(int marginLocation, int marginUnit, boolean initialCall) {
			// SpinnerNumberModel's constructor throws IllegalArgumentException when the value lies
			// outside minimum..maximum. A stored margin larger than the computed bound therefore
			// throws here. So does a page smaller than one inch plus the opposite margin, because
			// its bound drops below 0.
			int pointMaxValue = 0;
			// One inch (72 pt) of each page dimension is kept out of the margins. A margin's upper
			// bound is what remains after the opposite margin is also subtracted. Example: A4
			// portrait is 595 x 842 pt, so with a bottom margin of 36 pt the top margin may reach
			// 842 - 72 - 36 = 734 pt, about 10.19 in or 25.89 cm.
			int availablePageWidth = (int) selectedPageSize.getWidth() - 72;
			int availablePageHeight = (int) selectedPageSize.getHeight() - 72;
			switch (marginLocation) {
			case TOP_MARGIN:

				pointMaxValue = availablePageHeight - lowerMarginValue;

				if (marginUnit == INCH) {

					double translatedMaxValue = getPointAsInchValue(pointMaxValue);
					double translatedMarginValue = 0d;
					// With initialCall the stored point value is converted into the requested
					// unit. Otherwise the spinner's current value is reused, and it must already
					// be a Double in that unit.
					if (initialCall) {
						translatedMarginValue = getPointAsInchValue(upperMarginValue);
					} else {
						translatedMarginValue = (Double) this.upperMarginSelector.getModel().getValue();
					}

					return new SpinnerNumberModel(translatedMarginValue, 0d, translatedMaxValue, 0.1d);

				} else if (marginUnit == CENTIMETER) {

					double translatedMaxValue = getPointAsCentimeterValue(pointMaxValue);
					double translatedMarginValue = 0d;
					if (initialCall) {
						translatedMarginValue = getPointAsCentimeterValue(upperMarginValue);
					} else {
						translatedMarginValue = (Double) this.upperMarginSelector.getModel().getValue();
					}

					return new SpinnerNumberModel(translatedMarginValue, 0d, translatedMaxValue, 0.1d);

				} else {
					// In point mode the model holds Integers. This is why the event handlers cast
					// the value to Integer for POINT and to Double for inch and centimeter.
					return new SpinnerNumberModel(upperMarginValue, 0, pointMaxValue, 1);
				}

			case RIGHT_MARGIN:

				pointMaxValue = availablePageWidth - leftMarginValue;

				if (marginUnit == INCH) {

					double translatedMaxValue = getPointAsInchValue(pointMaxValue);
					double translatedMarginValue = 0d;
					if (initialCall) {
						translatedMarginValue = getPointAsInchValue(rightMarginValue);
					} else {
						translatedMarginValue = (Double) this.rightMarginSelector.getModel().getValue();
					}
					return new SpinnerNumberModel(translatedMarginValue, 0d, translatedMaxValue, 0.1d);

				} else if (marginUnit == CENTIMETER) {

					double translatedMaxValue = getPointAsCentimeterValue(pointMaxValue);
					double translatedMarginValue = 0d;
					if (initialCall) {
						translatedMarginValue = getPointAsCentimeterValue(rightMarginValue);
					} else {
						translatedMarginValue = (Double) this.rightMarginSelector.getModel().getValue();
					}
					return new SpinnerNumberModel(translatedMarginValue, 0d, translatedMaxValue, 0.1d);

				} else {
					return new SpinnerNumberModel(rightMarginValue, 0, pointMaxValue, 1);
				}

			case BOTTOM_MARGIN:

				pointMaxValue = availablePageHeight - upperMarginValue;

				if (marginUnit == INCH) {

					double translatedMaxValue = getPointAsInchValue(pointMaxValue);
					double translatedMarginValue = 0d;
					if (initialCall) {
						translatedMarginValue = getPointAsInchValue(lowerMarginValue);
					} else {
						translatedMarginValue = (Double) this.lowerMarginSelector.getModel().getValue();
					}
					return new SpinnerNumberModel(translatedMarginValue, 0d, translatedMaxValue, 0.1d);
				} else if (marginUnit == CENTIMETER) {

					double translatedMaxValue = getPointAsCentimeterValue(pointMaxValue);
					double translatedMarginValue = 0d;
					if (initialCall) {
						translatedMarginValue = getPointAsCentimeterValue(lowerMarginValue);
					} else {
						translatedMarginValue = (Double) this.lowerMarginSelector.getModel().getValue();
					}
					return new SpinnerNumberModel(translatedMarginValue, 0d, translatedMaxValue, 0.1d);
				} else {
					return new SpinnerNumberModel(lowerMarginValue, 0, pointMaxValue, 1);
				}

			case LEFT_MARGIN:

				pointMaxValue = availablePageWidth - rightMarginValue;

				if (marginUnit == INCH) {
					double translatedMaxValue = getPointAsInchValue(pointMaxValue);
					double translatedMarginValue = 0d;
					if (initialCall) {
						translatedMarginValue = getPointAsInchValue(leftMarginValue);
					} else {
						translatedMarginValue = (Double) this.leftMarginSelector.getModel().getValue();
					}
					return new SpinnerNumberModel(translatedMarginValue, 0d, translatedMaxValue, 0.1d);
				} else if (marginUnit == CENTIMETER) {
					double translatedMaxValue = getPointAsCentimeterValue(pointMaxValue);
					double translatedMarginValue = 0d;
					if (initialCall) {
						translatedMarginValue = getPointAsCentimeterValue(leftMarginValue);
					} else {
						translatedMarginValue = (Double) this.leftMarginSelector.getModel().getValue();
					}
					return new SpinnerNumberModel(translatedMarginValue, 0d, translatedMaxValue, 0.1d);
				} else {
					return new SpinnerNumberModel(leftMarginValue, 0, pointMaxValue, 1);
				}
			}
			// Reached only for a marginLocation that is none of the four margin constants.
			return null;
		}

		/** Returns the given inch value as point value. */
		private int getInchAsPointValue(double inchValue) {
			// 72 points per inch, rounded to the nearest whole point: 1.5 in gives 108 pt, 0.1 in
			// gives 7 pt (from 7.2).
			return (int) Math.round(inchValue * 72d);
		}

		/** Returns the given inch value as centimeter value. */
		private double getInchAsCentimeterValue(double inchValue) {
			return inchValue * 2.54d;
		}

		/** Returns the given point value as inch value. */
		private double getPointAsInchValue(int pointValue) {
			// No rounding on this side: 36 pt gives 0.5 in.
			return pointValue / 72d;
		}

		/** Returns the given point value as centimeter value. */
		private double getPointAsCentimeterValue(int pointValue) {
			return getInchAsCentimeterValue(getPointAsInchValue(pointValue));
		}

		/** Returns the given centimeter value as inch value. */
		private double getCentimeterAsInchValue(double centimeterValue) {
			return centimeterValue / 2.54d;
		}

		/** Returns the given centimeter value as point value. */
		private int getCentimeterAsPointValue(double centimeterValue) {
			// Converts through inches: 1 cm is 1 / 2.54 in, which is 28.35 pt, rounded to 28 pt;
			// 10 cm gives 283 pt.
			return getInchAsPointValue(getCentimeterAsInchValue(centimeterValue));
		}

		/** Updates all margin SpinnerNumberModels with the current unit of measurement. */
		private void updateMarginSelectors() {
			// Called after a unit change. initialCall is true so that each model converts the
			// stored point value instead of reading the spinner, whose value is still in the old
			// unit.
			SpinnerNumberModel upperMarginModel = getCurrentMarginSpinnerModel(TOP_MARGIN, currentUnit, true);
			upperMarginSelector.setModel(upperMarginModel);

			SpinnerNumberModel rightMarginModel = getCurrentMarginSpinnerModel(RIGHT_MARGIN, currentUnit, true);
			rightMarginSelector.setModel(rightMarginModel);

			SpinnerNumberModel lowerMarginModel = getCurrentMarginSpinnerModel(BOTTOM_MARGIN, currentUnit, true);
			lowerMarginSelector.setModel(lowerMarginModel);

			SpinnerNumberModel leftMarginModel = getCurrentMarginSpinnerModel(LEFT_MARGIN, currentUnit, true);
			leftMarginSelector.setModel(leftMarginModel);
		}

		/** Enables or disable the options of the PageSizePanel. */
		private void enablePageSizeOptions(boolean enabled) {
			// TemplatePanel calls this private method; it can do so because both classes are
			// nested in ReportOptionsGUIComponents.
			pageSizeChooser.setEnabled(enabled);

			portrait.setEnabled(enabled);
			landscape.setEnabled(enabled);

			pageWidth.setEditable(enabled);
			pageHeight.setEditable(enabled);
		}

		// Updates the preview image.
		private void updatePreviewImage() {
			previewArea.updatePreview(selectedPageSize, upperMarginValue, rightMarginValue, lowerMarginValue,
					leftMarginValue);
		}

		/** Updates the current page size settings. */
		private void updatePageSizeSettings(String pageSize) {
			// A null pageSize means the chooser's current item is used. The constructor passes the
			// saved name; the event handlers pass null.
			if (pageSize == null) {
				pageSize = (String) pageSizeChooser.getSelectedItem();
			}

			// Everything is reset to the preset state first; only the custom branch below makes
			// the size fields editable and locks the orientation buttons.
			pageWidth.setEditable(false);
			pageHeight.setEditable(false);
			portrait.setEnabled(true);
			landscape.setEnabled(true);

			if (pageSize.equals("A4")) {
				selectedPageSize = PageSize.A4;
			} else if (pageSize.equals("Letter")) {
				selectedPageSize = PageSize.LETTER;
			} else if (pageSize.equals("A6")) {
				selectedPageSize = PageSize.A6;
			} else if (pageSize.equals("A5")) {
				selectedPageSize = PageSize.A5;
			} else if (pageSize.equals("A3")) {
				selectedPageSize = PageSize.A3;
			} else if (pageSize.equals("Legal")) {
				selectedPageSize = PageSize.LEGAL;
			} else if (pageSize.equals("B7")) {
				selectedPageSize = PageSize.B7;
			} else if (pageSize.equals("B6")) {
				selectedPageSize = PageSize.B6;
			} else if (pageSize.equals("B5")) {
				selectedPageSize = PageSize.B5;
			} else if (pageSize.equals("B4")) {
				selectedPageSize = PageSize.B4;
			} else if (pageSize.equals("B3")) {
				selectedPageSize = PageSize.B3;
			} else if (pageSize.equals("custom")) {
				// Custom dimensions are in points. Selecting index 11 keeps the chooser on
				// "custom" when the name came from the constructor. A stored landscape type still
				// rotates this rectangle below.
				selectedPageSize = new Rectangle(customPageWidth, customPageHeight);
				pageSizeChooser.setSelectedIndex(11);
				updatePageSizeFields();
				pageWidth.setEditable(true);
				pageHeight.setEditable(true);
				portrait.setEnabled(false);
				landscape.setEnabled(false);
			} else {
				selectedPageSize = PageSize.A4;
			}

			if (pageType.equals(LANDSCAPE)) {
				selectedPageSize = selectedPageSize.rotate();
			}

			updatePageSizeFields();
			updatePreviewImage();
		}

		/** Updates the page width and height fields. */
		private void updatePageSizeFields() {
			pageWidth.setText(getConvertedPageWidth());
			pageHeight.setText(getConvertedPageHeight());
		}

		/**
		 * This method converts the value of one of the page size fields into the
		 * corresponding point value.
		 */
		private int getConvertedValue(String value) {
			// Every unit accepts the same physical range of 1 in to 200 in, which is 72 to 14,400
			// pt or 2.54 to 508 cm. An entry that is out of range or cannot be parsed shows an
			// error and returns 0, and the caller keeps the current width or height.
			switch (currentUnit) {
			case POINT:
				try {
					double pointValue = Double.parseDouble(value);
					if ((pointValue < 72d)
							|| (pointValue > (200 * 72d))) {
						throw new NumberFormatException("value out of range");
					}
					// Point input is truncated rather than rounded (100.7 pt gives 100), while
					// inch and centimeter input are rounded by getInchAsPointValue.
					return (int) pointValue;
				} catch (NumberFormatException e) {
					SwingTools.showSimpleErrorMessage("Please enter a value between 3 and 14,400 in whole numbers.", e);
					return 0;
				}
			case INCH:
				try {
					double inchValue = Double.parseDouble(value);
					if ((inchValue < 1d)
							|| (inchValue > 200d)) {
						throw new NumberFormatException("value out of range");
					}
					return getInchAsPointValue(inchValue);
				} catch (NumberFormatException e) {
					SwingTools.showSimpleErrorMessage("Please enter a value between 0.05 and 200.", e);
					return 0;
				}

			case CENTIMETER:
				try {
					double centimeterValue = Double.parseDouble(value);
					if ((centimeterValue < 2.54d)
							|| (centimeterValue > 508d)) {
						throw new NumberFormatException("value out of range");
					}
					return getCentimeterAsPointValue(centimeterValue);
				} catch (NumberFormatException e) {
					SwingTools.showSimpleErrorMessage("Please enter a value between 0.127 and 508.", e);
					return 0;
				}
			default:
				return 0;
			}
		}

		/** Returns the width of the page in the current unit of measurement. */
		private String getConvertedPageWidth() {
			switch (currentUnit) {
			case POINT:
				// Point mode shows the raw float, e.g. "595.0". The other units first truncate the
				// size to whole points and format it to two decimals, so an A4 width of 595 pt
				// shows as 8.26 in or 20.99 cm.
				return String.valueOf(selectedPageSize.getWidth());
			case INCH:
				return Tools.formatNumber(getPointAsInchValue((int) selectedPageSize.getWidth()), 2);
			case CENTIMETER:
				return Tools.formatNumber(getPointAsCentimeterValue((int) selectedPageSize.getWidth()), 2);
			default:
				return "";
			}
		}

		/** Returns the height of the page in the current unit of measurement. */
		private String getConvertedPageHeight() {
			switch (currentUnit) {
			case POINT:
				return String.valueOf(selectedPageSize.getHeight());
			case INCH:
				return Tools.formatNumber(getPointAsInchValue((int) selectedPageSize.getHeight()), 2);
			case CENTIMETER:
				return Tools.formatNumber(getPointAsCentimeterValue((int) selectedPageSize.getHeight()), 2);
			default:
				return "";
			}
		}

		/** Returns the selected page type (portrait or landscape) */
		public String getPageType() {
			return pageType;
		}

		/** Returns the index for the selected page type (portrait or landscape) */
		public int getPageTypeIndex() {
			// Returns 0 for portrait and 1 for landscape; any other pageType counts as portrait.
			int pageTypeIndex = 0;
			if (pageType.equals(LANDSCAPE)) {
				pageTypeIndex = 1;
			}
			return pageTypeIndex;
		}

		/**
		 * Only the string changes; the radio buttons and selectedPageSize are not rotated.
		 */
		public void setPageType(String pageType) {
			this.pageType = pageType;
		}

		/** Returns the name of the selected page size. */
		public String getPageSize() {
			return (String) pageSizeChooser.getSelectedItem();
		}

		/** Returns the index of the selected page size. */
		public int getPageSizeIndex() {
			return pageSizeChooser.getSelectedIndex();
		}

		/** Returns the current selected page size. */
		public Rectangle getSelectedPageSize() {
			return selectedPageSize;
		}

		/**
		 * Neither the fields nor the preview are refreshed here; callers call updatePageSizeFields
		 * or updatePreviewImage themselves.
		 */
		public void setSelectedPageSize(Rectangle selectedPageSize) {
			this.selectedPageSize = selectedPageSize;
		}

		/** Returns the value for the upper margin. */
		public int getUpperMarginValue() {
			return this.upperMarginValue;
		}

		/** Returns the value for the right margin. */
		public int getRightMarginValue() {
			return this.rightMarginValue;
		}

		/** Returns the value for the lower margin. */
		public int getLowerMarginValue() {
			return this.lowerMarginValue;
		}

		/** Returns the value for the left margin. */
		public int getLeftMarginValue() {
			return this.leftMarginValue;
		}

		/** Returns the custom page width. */
		public int getCustomPageWidth() {
			return this.customPageWidth;
		}

		/** Returns the custom page height. */
		public int getCustomPageHeight() {
			return this.customPageHeight;
		}
	}

	// ////////////////////////////////////////////////////////////////////
	//
	// The Class ColorIcon.
	//
	// ////////////////////////////////////////////////////////////////////

	public static class ColorIcon implements Icon {

		/**
		 * The color is fixed at construction; the color buttons show a new color by replacing the
		 * whole icon.
		 */
		private Color color;

		/**
		 * Creates an Icon which is filled with the given Color object.
		 * 
		 * @param color
		 *            the filled color.
		 */
		public ColorIcon(Color color) {
			this.color = color;
		}

		/** Returns the current color of the Icon. */
		public Color getColor() {
			return this.color;
		}

		@Override
		public int getIconWidth() {
			// The icon is 20 x 8 pixels, and paintIcon uses these sizes for both the fill and the
			// outline.
			return 20;
		}

		@Override
		public int getIconHeight() {
			return 8;
		}

		@Override
		public void paintIcon(Component c, Graphics g, int x, int y) {
			g.setColor(this.color);
			g.fillRoundRect(x, y, getIconWidth(), getIconHeight(), 2, 2);
			// The outline is drawn after the fill, so it stays on top of it.
			g.setColor(Color.black);
			g.drawRoundRect(x, y, getIconWidth(), getIconHeight(), 2, 2);
		}
	}

}
