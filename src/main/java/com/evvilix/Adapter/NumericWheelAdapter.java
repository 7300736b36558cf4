package com.evvilix.Adapter;

/**
 * Row 0 reads 无年份 (no year). Row n reads first − n, or first + n when last is above first, so
 * the last row reads last.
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
		if (index == 0) {
			return "无年份";
		}
		return Integer.toString(last < first ? first - index : first + index);
	}

	@Override
	public int getMaximumLength() {
		return Math.max(Integer.toString(first).length(), Integer.toString(last).length());
	}
}
