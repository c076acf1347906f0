package mjo.core.plot;

import org.jfree.chart.axis.LogarithmicAxis;

/**
 * Logarithmic axis that the log check boxes put in place. Points at or below zero, which a reload
 * brings in until they are taken out, do not make it throw.
 */
public class ZoomLogarithmicAxis extends LogarithmicAxis {

	private static final long serialVersionUID = 1L;

	public ZoomLogarithmicAxis(String label) {
		super(label);
		setStrictValuesFlag(false);
	}

	public static double log10(double value) {
		return Math.log10(value);
	}
}
