package mjo.core;

import org.jfree.data.Range;

/**
 * While its slider is dragged, shifts the axis (0 = X, 1 = Y) by a tenth of its length for each
 * step away from 0.
 */
public class Mover extends Zoomer {

	public Mover(MjoGraph mg, int axis) {
		super(mg, axis);
	}

	protected Range newRange(Range r, int value) {
		return Range.shift(r, r.getLength() * value / 10.0);
	}
}
