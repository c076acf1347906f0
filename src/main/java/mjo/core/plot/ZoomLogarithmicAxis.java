package mjo.core.plot;

import org.jfree.chart.axis.LogarithmicAxis;

/**
 * Logarithmic axis that the log check boxes put in place.
 */
public class ZoomLogarithmicAxis extends LogarithmicAxis {

	private static final long serialVersionUID = 1L;

	public ZoomLogarithmicAxis(String label) {
		super(label);
	}

	public static double log10(double value) {
		return Math.log10(value);
	}
}
