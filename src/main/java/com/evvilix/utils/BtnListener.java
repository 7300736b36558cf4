package com.evvilix.utils;

/**
 * From the tasting tabs to the FeelAct editor: the text of a pressed button and the page shown
 * (tens digit = tab, units digit = page).
 */
public interface BtnListener {
	void receiveData(String btnString);

	void SwitchPage(int whichScreen);
}
