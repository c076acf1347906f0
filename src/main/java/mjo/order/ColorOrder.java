package mjo.order;

import java.awt.Color;

/**
 * 系列の色の順番
 * The series colours in order; also the first cells of the palette in ColorsPanel, four to a
 * row, which then adds black, white and the greys.
 */
public class ColorOrder {

	public static final Color[] colorTable = {
		new Color(255, 0, 0),		// red
		new Color(0, 0, 255),		// blue
		new Color(0, 160, 0),		// green
		new Color(255, 0, 255),		// magenta
		new Color(255, 140, 0),		// orange
		new Color(0, 200, 220),		// cyan
		new Color(140, 0, 200),		// purple
		new Color(150, 90, 30),		// brown
		new Color(140, 210, 0),		// yellow-green
		new Color(255, 110, 170),	// pink
		new Color(0, 100, 120),		// teal
		new Color(210, 180, 0)		// dark yellow
	};
}
