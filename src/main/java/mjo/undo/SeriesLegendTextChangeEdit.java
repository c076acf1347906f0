package mjo.undo;

import mjo.components.DnDPermList;
import mjo.core.data.MjoDataset;

import org.jfree.chart.JFreeChart;
import org.jfree.chart.plot.XYPlot;

/**
 * Legend text of the series, which is its key. Two series may have the same text.
 */
public class SeriesLegendTextChangeEdit extends SeriesEdit {

	private static final long serialVersionUID = 1L;

	public SeriesLegendTextChangeEdit(JFreeChart chart, MjoDataset d, XYPlot p, DnDPermList l, int[] s, String text) {
		super("Legend Text", chart, d, p, l, s, text);
	}

	protected Object get(int series) {
		return dataset.getSeries(series).getKey();
	}

	protected void set(int series, Object value) {
		dataset.getSeries(series).setKey((Comparable) value);
	}
}
