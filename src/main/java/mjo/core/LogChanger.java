package mjo.core;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractButton;

import mjo.core.plot.ZoomLogarithmicAxis;

import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.axis.ValueAxis;

/**
 * Puts a logarithmic axis in place of the axis (0 = X, 1 = Y) when its check box is checked, and
 * a linear one when it is unchecked, keeping the label. The points a log axis cannot show are
 * taken out first.
 */
public class LogChanger implements ActionListener {

	private final MjoGraph mg;
	private final int axis;

	public LogChanger(MjoGraph mg, int axis) {
		this.mg = mg;
		this.axis = axis;
	}

	public void actionPerformed(ActionEvent ae) {
		ValueAxis old = (axis == 0) ? mg.mjoxyplot.getDomainAxis() : mg.mjoxyplot.getRangeAxis();
		NumberAxis a;
		if (((AbstractButton) ae.getSource()).isSelected()) {
			if (axis == 0) {
				mg.mjodataset.validateLogX();
			} else {
				mg.mjodataset.validateLogY();
			}
			a = new ZoomLogarithmicAxis(old.getLabel());
		} else {
			a = new NumberAxis(old.getLabel());
			a.setAutoRangeIncludesZero(false);
		}
		if (axis == 0) {
			mg.mjoxyplot.setDomainAxis(a);
		} else {
			mg.mjoxyplot.setRangeAxis(a);
		}
	}
}
