package mjo.annotations;

import java.awt.Color;
import java.awt.Stroke;

/**
 * Something drawn whose colour and stroke can be changed.
 */
public interface ColorAndStrokeChangeable {
	public void setColor(Color c);
	public Color getColor();
	public void setStroke(Stroke s);
	public Stroke getStroke();
}
