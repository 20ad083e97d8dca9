/*
 * Describes a single printer with fixed capabilities. Index -1 yields 0 or null, while any other
 * index gets font height 24, width 384 and three barcode format names. Density setting and paper
 * cutting are reported as unsupported for every index.
 */
package com.unionpay.cloudpos.impl.printer;

import com.unionpay.cloudpos.printer.PrinterDeviceSpec;

import java.util.ArrayList;
import java.util.List;

public class PrinterDeviceSpecImpl implements PrinterDeviceSpec {

	@Override
	public int getCounts() {
		return 1;
	}

	@Override
	public int getBaseFontHeight(int index) {
		if(index == -1){
			return 0;
		}	
		return 24;
	}

	@Override
	public String[] getBarCodeFormat(int index) {
		if(index == -1){
			return null;
		}	

		List<String> list = new ArrayList<>();
		
		list.add("BarcodeFormat.BARCODE_CODE39");
		list.add("BarcodeFormat.BARCODE_ITF");
		list.add("BarcodeFormat.BARCODE_CODE128");

		String[] strs = new String[list.size()];
		return list.toArray(strs);
	}

	@Override
	public int getWidth(int index) {
		if(index == -1){
			return 0;
		}
		return 384;
	}

	@Override
	public boolean canSetDensity(int index) {
		return false;
	}

	@Override
	public boolean canCutPaper(int index) {
		return false;
	}

}
