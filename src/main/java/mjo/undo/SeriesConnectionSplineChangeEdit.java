/*
 * Undoable edit that turns the chosen series into a spline and stores its weight and up-sampling;
 * one int array carries the type and both numbers.
 */
package mjo.undo;

import mjo.components.DnDPermList;
import mjo.core.data.MjoDataset;
import mjo.core.data.MjoXYSeries;

import org.jfree.chart.JFreeChart;
import org.jfree.chart.plot.XYPlot;

/**
 * Connects the series by a smoothing spline, with its weight and up-sampling stored in the
 * series.
 */
public class SeriesConnectionSplineChangeEdit extends SeriesEdit {

	private static final long serialVersionUID = 1L;

	public SeriesConnectionSplineChangeEdit(JFreeChart chart, MjoDataset d, XYPlot p,
			DnDPermList l, int[] s, int w, int up) {
		// 4 is the spline's place in the connection type list.
		super("Spline", chart, d, p, l, s, new int[] {4, w, up});
	}

	protected Object get(int series) {
		MjoXYSeries s = dataset.getSeries(series);
		return new int[] {SeriesConnectionTypeChangeEdit.typeOf(plot.getRenderer(series)),
			s.getWeight(), s.getUp()};
	}

	protected void set(int series, Object value) {
		// A standard series with default settings gives {0, 10, 4}, which undo puts back.
		int[] v = (int[]) value;
		dataset.getSeries(series).setWeight(v[1]);
		dataset.getSeries(series).setUp(v[2]);
		SeriesConnectionTypeChangeEdit.setType(plot, series, v[0]);
	}
}
