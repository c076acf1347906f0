package mjo.components;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JSlider;

/**
 * Slider that springs back to the value it was made with when the mouse is released.
 */
public class RubberSilder extends JSlider {

	public RubberSilder(int min, int max, int value) {
		this(HORIZONTAL, min, max, value);
	}

	public RubberSilder(int orientation, int min, int max, final int value) {
		super(orientation, min, max, value);
		addMouseListener(new MouseAdapter() {
			public void mouseReleased(MouseEvent e) {
				setValue(value);
			}
		});
	}
}
