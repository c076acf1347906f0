package mjo.undo;

import mjo.components.DnDPermList;
import mjo.core.data.MjoDataset;
import mjo.core.data.MjoXYSeries;
import mjo.core.plot.XYLineAndShapeRendererWithDensity;

import org.jfree.chart.JFreeChart;
import org.jfree.chart.plot.XYPlot;

/**
 * Edit of one setting of the given series. Series i is drawn by the plot's renderer i, as its
 * series 0. Each series' old value is taken when the edit is first done and put back on undo.
 * The series are found again by their place at each do and undo, as the list may be reordered.
 */
abstract class SeriesEdit extends OnceDoEdit {

	private static final long serialVersionUID = 1L;

	protected final JFreeChart chart;
	protected final MjoDataset dataset;
	protected final XYPlot plot;
	protected final DnDPermList list;
	private final MjoXYSeries[] series;
	private final Object value;
	private Object[] olds;

	SeriesEdit(String name, JFreeChart chart, MjoDataset d, XYPlot p, DnDPermList l, int[] s,
			Object value) {
		super(name);
		this.chart = chart;
		dataset = d;
		plot = p;
		list = l;
		series = new MjoXYSeries[s.length];
		for (int k = 0; k < s.length; k++) series[k] = d.getSeries(s[k]);
		this.value = value;
	}

	/**
	 * The setting of the series now.
	 */
	protected abstract Object get(int series);

	protected abstract void set(int series, Object value);

	/**
	 * The value that the edit gives the series; the same for all unless overridden.
	 */
	protected Object newValue(int series) {
		return value;
	}

	protected XYLineAndShapeRendererWithDensity renderer(int series) {
		return (XYLineAndShapeRendererWithDensity) plot.getRenderer(series);
	}

	/**
	 * The place of the series in the data set now.
	 */
	protected int indexOf(MjoXYSeries s) {
		for (int i = 0; i < dataset.getSeriesCount(); i++) {
			if (dataset.getSeries(i) == s) return i;
		}
		return -1;
	}

	protected void doEdit() {
		if (olds == null) {
			olds = new Object[series.length];
			for (int k = 0; k < series.length; k++) olds[k] = get(indexOf(series[k]));
		}
		for (int k = 0; k < series.length; k++) {
			int i = indexOf(series[k]);
			set(i, newValue(i));
		}
		if (chart != null) chart.fireChartChanged();
	}

	protected void undoEdit() {
		for (int k = series.length - 1; k >= 0; k--) set(indexOf(series[k]), olds[k]);
		if (chart != null) chart.fireChartChanged();
	}
}
