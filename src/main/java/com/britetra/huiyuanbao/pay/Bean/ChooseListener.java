/*
 * Callback that reports a single boolean choice to its implementer.
 */
package com.britetra.huiyuanbao.pay.Bean;

public interface ChooseListener {
	void onChoose(boolean isCredit);
}
