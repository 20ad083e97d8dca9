/*
 * Track data with no content: both byte getters return null and getTrackError returns 0 for any
 * track.
 */
package com.unionpay.cloudpos.impl.msr;

import com.unionpay.cloudpos.msr.MSRTrackData;

public class MSRTrackDataImpl implements MSRTrackData {

	@Override
	public byte[] getAllTrackData() {
		return null;
	}

	@Override
	public byte[] getTrackData(int trackNo) {
		return null;
	}

	@Override
	public int getTrackError(int trackNo) {
		return 0;
	}

}
