/*
 * Undoable edit for the line and mark colour of the chosen series, read and written one series at
 * a time.
 */
package mjo.undo;

import java.awt.Color;

import mjo.components.DnDPermList;
import mjo.core.data.MjoDataset;

import org.jfree.chart.plot.XYPlot;

/**
 * Line and mark colour of the series.
 */
public class SeriesColorChangeEdit extends SeriesEdit {

	private static final long serialVersionUID = 1L;

	public SeriesColorChangeEdit(MjoDataset d, XYPlot p, Color c, DnDPermList l, int[] s) {
		super("Color", null, d, p, l, s, c);
	}

	/**
	 * Index 0, because each series is drawn by a renderer of its own.
	 */
	protected Object get(int series) {
		return renderer(series).getSeriesPaint(0);
	}

	protected void set(int series, Object value) {
		renderer(series).setSeriesPaint(0, (Color) value);
	}
}
