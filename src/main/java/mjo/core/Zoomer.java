package mjo.core;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JSlider;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.jfree.chart.axis.LogarithmicAxis;
import org.jfree.chart.axis.ValueAxis;
import org.jfree.data.Range;

/**
 * While its slider is dragged, zooms the axis (0 = X, 1 = Y) in or out about the centre of the
 * range it had when the drag began, the further from 0 the more. A log axis is zoomed on log10 of
 * its bounds. The range stays where it went when the slider springs back.
 */
public class Zoomer extends MouseAdapter implements ChangeListener {

	protected final MjoGraph mg;
	protected final int axis;
	// range at the press, in log10 for a log axis; null while the mouse is up
	private Range start;
	private boolean log;

	public Zoomer(MjoGraph mg, int axis) {
		this.mg = mg;
		this.axis = axis;
	}

	private ValueAxis getAxis() {
		return (axis == 0) ? mg.mjoxyplot.getDomainAxis() : mg.mjoxyplot.getRangeAxis();
	}

	public void mousePressed(MouseEvent e) {
		Range r = getAxis().getRange();
		log = getAxis() instanceof LogarithmicAxis;
		start = log ? new Range(Math.log10(r.getLowerBound()), Math.log10(r.getUpperBound())) : r;
	}

	public void mouseReleased(MouseEvent e) {
		start = null;
	}

	public void stateChanged(ChangeEvent ce) {
		JSlider slider = (JSlider) ce.getSource();
		if (start == null || !slider.getValueIsAdjusting()) return;
		Range r = newRange(start, slider.getValue());
		if (log) r = new Range(Math.pow(10, r.getLowerBound()), Math.pow(10, r.getUpperBound()));
		getAxis().setRange(r);
	}

	/**
	 * Each step of the slider away from 0 shrinks (or, below 0, widens) the range by a factor
	 * of the square root of 2.
	 */
	protected Range newRange(Range r, int value) {
		double half = r.getLength() / 2 * Math.pow(2, -value / 2.0);
		return new Range(r.getCentralValue() - half, r.getCentralValue() + half);
	}
}
