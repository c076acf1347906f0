/*
 * Undoable edit that turns the chosen series into an eye pattern and stores its three eye numbers;
 * one double array carries the type and those numbers.
 */
package mjo.undo;

import mjo.components.DnDPermList;
import mjo.core.data.MjoDataset;
import mjo.core.data.MjoXYSeries;

import org.jfree.chart.JFreeChart;
import org.jfree.chart.plot.XYPlot;

/**
 * Draws the series as an eye pattern, with its unit interval, offset percent and Y reference
 * stored in the series.
 */
public class SeriesConnectionEyeChangeEdit extends SeriesEdit {

	private static final long serialVersionUID = 1L;

	public SeriesConnectionEyeChangeEdit(JFreeChart chart, MjoDataset d, XYPlot p,
			DnDPermList l, int[] s, double ui, int offsetPercent, double yRef) {
		// 5 is the eye's place in the connection type list.
		super("Eye", chart, d, p, l, s, new double[] {5, ui, offsetPercent, yRef});
	}

	protected Object get(int series) {
		MjoXYSeries s = dataset.getSeries(series);
		return new double[] {SeriesConnectionTypeChangeEdit.typeOf(plot.getRenderer(series)),
			s.getUnitInterval(), s.getOffsetPercent(), s.getYref()};
	}

	protected void set(int series, Object value) {
		// A standard series with default settings gives {0, 10, 0, 0}, so undo restores both its
		// type and its numbers.
		double[] v = (double[]) value;
		MjoXYSeries s = dataset.getSeries(series);
		s.setUnitInterval(v[1]);
		s.setOffsetPercent((int) v[2]);
		s.setYref(v[3]);
		SeriesConnectionTypeChangeEdit.setType(plot, series, (int) v[0]);
	}
}
