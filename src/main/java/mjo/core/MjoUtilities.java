package mjo.core;

import java.awt.Font;

import javax.swing.JComponent;
import javax.swing.JLabel;

/**
 * Sizes and fonts shared by the panes.
 */
public class MjoUtilities {

	private static final Font smallFont = new Font("Dialog", Font.PLAIN, 11);
	private static final Font font12pt = new Font("Dialog", Font.PLAIN, 12);

	/**
	 * Asks the look and feel to draw each component in its small size.
	 */
	public static void putSmallProperty(JComponent... components) {
		for (JComponent c : components) c.putClientProperty("JComponent.sizeVariant", "small");
	}

	public static void putMiniProperty(JComponent... components) {
		for (JComponent c : components) c.putClientProperty("JComponent.sizeVariant", "mini");
	}

	public static Font getSmallFont() {
		return smallFont;
	}

	public static Font get12ptFont() {
		return font12pt;
	}

	public static JLabel createSmallJLabel(String text) {
		JLabel label = new JLabel(text);
		label.setFont(smallFont);
		return label;
	}
}
