package com.evvilix.Adapter;

/**
 * Numbers from first to last, one a step. The list counts down when last is below first.
 */
public class NumericWheelAdapter implements WheelAdapter {
	private int first;
	private int last;

	public NumericWheelAdapter(int first, int last) {
		this.first = first;
		this.last = last;
	}

	@Override
	public int getItemsCount() {
		return Math.abs(last - first) + 1;
	}

	@Override
	public String getItem(int index) {
		if (index < 0 || index >= getItemsCount()) {
			return null;
		}
		return Integer.toString(last < first ? first - index : first + index);
	}

	@Override
	public int getMaximumLength() {
		return Math.max(Integer.toString(first).length(), Integer.toString(last).length());
	}
}
