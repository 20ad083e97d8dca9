/*
 * Adapts the cloud POS printer interface to a lattice printer from the platform SDK. open obtains
 * the printer, and close releases it. The print methods turn Format parameters (size, bold,
 * italic, align, HRI-location) into the SDK's font size, style and gravity. Every print call needs
 * a prior successful open and otherwise throws DeviceException(-1). Each print is submitted at
 * once unless setNeedSumbit has switched the object to batch mode, after which jobs wait for
 * submit. Centered text and barcode captions are padded with spaces, using an estimated width per
 * character and a fixed characters-per-line count for each font size.
 */
package com.unionpay.cloudpos.impl.printer;

import android.graphics.Bitmap;
import android.util.Log;

import cn.zenvavan.pos.sdk.IPrint;
import cn.zenvavan.pos.sdk.LatticePrinter;
import cn.zenvavan.pos.sdk.impl.WeiposImpl;

import com.unionpay.cloudpos.DeviceException;
import com.unionpay.cloudpos.impl.POSTerminalImpl;
import com.unionpay.cloudpos.impl.PermissionUtils;
import com.unionpay.cloudpos.printer.Format;
import com.unionpay.cloudpos.printer.PrinterDevice;

import java.io.ByteArrayOutputStream;

public class PrinterDeviceImpl implements PrinterDevice {

	/**
	 * Non-null only while the device is open: open refuses when it is already set, and close sets
	 * it back to null.
	 */
	private LatticePrinter latticePrinter;
	/**
	 * size is overwritten by getFontSize with the last requested size name and read back by
	 * getDefaultParameters.
	 */
	String italic = null, bold = null, size = null;

	/**
	 * Encodes the bitmap as PNG; the quality argument of 100 has no effect on lossless PNG.
	 */
	public static byte[] bitmap2Bytes(Bitmap bm) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bm.compress(Bitmap.CompressFormat.PNG, 100, baos);
		return baos.toByteArray();
	}

	// One byte per two hex digits of the character code
	private static int getByteLength(char c) {
		// Examples: 'A' is 0x41, two hex digits, so it counts 1; a character such as 0x4E2D has
		// four digits, so it counts 2; a control character below 0x10 has one digit and counts 0.
		return Integer.toHexString(c).length() >> 1;
	}

	/**
	 * Sums the estimated width of each char, and null or empty input gives 0. printCenterText
	 * compares this sum with the characters per line of the chosen font size.
	 */
	public static int getContentByteLength(String str) {
		int byteLength = 0;
		if (str != null && str.length() != 0) {
			for (int i = 0; i < str.length(); i++) {
				// 统计每个字符所占的字符数
				char c = str.charAt(i);
				int len = getByteLength(c);
				byteLength += len;
			}
		}
		return byteLength;

	}

	/**
	 * Shifts each requested size one step up the SDK scale: extra-small gives SMALL, small gives
	 * MEDIUM, medium gives LARGE, and both large and extra-large give EXTRALARGE. A missing size
	 * makes equals throw, which is caught, so the result stays MEDIUM, as it does for unknown
	 * names.
	 */
	private LatticePrinter.FontSize getFontSize(Format format) {
		LatticePrinter.FontSize fontsize = LatticePrinter.FontSize.MEDIUM;

		try {
			// Side effect: records the requested name, even null, for getDefaultParameters.
			size = format.getParameter("size");
			Log.i(POSTerminalImpl.TAG, "getFontSize  size :" + size);
			if (size.equals("extra-small")) {
				fontsize = LatticePrinter.FontSize.SMALL;

			} else if (size.equals("small")) {
				fontsize = LatticePrinter.FontSize.MEDIUM;

			} else if (size.equals("medium")) {
				fontsize = LatticePrinter.FontSize.LARGE;

			} else if (size.equals("large")) {
				fontsize = LatticePrinter.FontSize.EXTRALARGE;

			} else if (size.equals("extra-large")) {
				fontsize = LatticePrinter.FontSize.EXTRALARGE;

			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return fontsize;
	}

	/**
	 * Bold wins, so when both bold and italic are "true" the result is BOLD. Any other value, a
	 * missing key or an exception leaves NORMAL.
	 */
	private LatticePrinter.FontStyle getFontStyle(Format format) {
		LatticePrinter.FontStyle fontstyle = LatticePrinter.FontStyle.NORMAL;

		try {
			String italic = format.getParameter("italic");
			String fontbold = format.getParameter("bold");
			Log.i(POSTerminalImpl.TAG, "fontbold :" + fontbold);
			if (fontbold != null && fontbold.equals("true")) {// bold
				Log.i(POSTerminalImpl.TAG, "bold :" + bold);
				fontstyle = LatticePrinter.FontStyle.BOLD;
			} else if (italic != null && italic.equals("true")) {// italic
				fontstyle = LatticePrinter.FontStyle.ITALIC;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return fontstyle;

	}

	/**
	 * A missing align throws inside the try and is caught, so absent or unknown values fall back
	 * to CENTER, which sends text prints down the padding path.
	 */
	private IPrint.Gravity getGravity(Format format) {
		IPrint.Gravity gravity = IPrint.Gravity.CENTER;
		try {
			String align = format.getParameter("align");
			if (align.equals("left")) {
				gravity = IPrint.Gravity.LEFT;
			} else if (align.equals("right")) {
				gravity = IPrint.Gravity.RIGHT;
			} else if (align.equals("center")) {
				gravity = IPrint.Gravity.CENTER;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return gravity;

	}

	/**
	 * Characters per line for each font size, used only to center text.
	 */
	public static final int OneLineByteLength_FontSizeSmall = 48;

	public static final int OneLineByteLength_FontSizeMEDIUM = 32;
	public static final int OneLineByteLength_FontSizeLarge = 24;
	public static final int OneLineByteLength_FontSizeExLarge = 16;

	private static int getOneLineByteLength(LatticePrinter.FontSize fontsize) {
		// Any size not listed below falls back to 32, the MEDIUM width.
		int length = 32;

		if (fontsize.equals(LatticePrinter.FontSize.SMALL)) {
			length = OneLineByteLength_FontSizeSmall;

		} else if (fontsize.equals(LatticePrinter.FontSize.MEDIUM)) {
			length = OneLineByteLength_FontSizeMEDIUM;

		} else if (fontsize.equals(LatticePrinter.FontSize.LARGE)) {
			length = OneLineByteLength_FontSizeLarge;

		} else if (fontsize.equals(LatticePrinter.FontSize.EXTRALARGE)) {
			length = OneLineByteLength_FontSizeExLarge;

		}

		return length;

	}

	/**
	 * Codes read by insidePrintBarCode: none 0, up 1, down 2, up-down 3. A missing or unknown
	 * value gives 0, so no caption is printed.
	 */
	private int getValidHRI(Format format) {

		int HRI = 0;
		try {
			String location = format.getParameter("HRI-location");

			if (location.equals("none")) {
				HRI = 0;
			} else if (location.equals("up")) {
				HRI = 1;
			} else if (location.equals("down")) {
				HRI = 2;
			} else if (location.equals("up-down")) {
				HRI = 3;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return HRI;
	}

	/**
	 * Prints the barcode data as centered caption text above the barcode for HRI 1 or 3 and below
	 * it for 2 or 3, with the barcode drawn at 500 by 100. Caption, barcode and caption go into
	 * one submission, which is sent here unless batch mode is on.
	 */
	private void insidePrintBarCode(int HRI, String barcode, Format format,
			int barcodeType) {

		if (HRI == 1 || HRI == 3) {

			printCenterText(barcode, format);
		}
		Log.i(POSTerminalImpl.TAG, "insidePrintBarCode :" + barcodeType
				+ "  HRI:" + HRI);
		latticePrinter.printBarCode(barcode, 500, 100, barcodeType);

		if (HRI == 2 || HRI == 3) {
			printCenterText(barcode, format);

		}
		
		if(! needSubmit){	
			 latticePrinter.submitPrint();
		}
		

	}

	/**
	 * Pads the text on both sides with half of the unused line width. Example: MEDIUM holds 32 and
	 * 'ABCDEFG' measures 7, so (32 - 7) / 2 = 12 spaces go on each side. Integer division
	 * truncates toward zero, so text one over the width gives 0 and still takes the first branch
	 * with no padding, while longer text takes the second branch unchanged. Both branches append a
	 * newline.
	 */
	private void printCenterText(String text, Format format) {
		LatticePrinter.FontSize fontsize = getFontSize(format);

		int textbyteLength = getContentByteLength(text);

		int oneLineByteLength = getOneLineByteLength(fontsize);

		int empty = (oneLineByteLength - textbyteLength) / 2;

		if (empty >= 0) {

			Log.i(POSTerminalImpl.TAG, "empty:" + empty);
			String value = "";
			for (int i = 0; i < empty; i++) {

				value = value + " ";
			}

			String barcode = value + text + value;
			Log.i(POSTerminalImpl.TAG, "barcode:" + barcode);
			latticePrinter.printText(barcode + "\n",
					LatticePrinter.FontFamily.SONG, getFontSize(format),
					getFontStyle(format));

		} else {

			latticePrinter.printText(text + "\n",
					LatticePrinter.FontFamily.SONG, getFontSize(format),
					getFontStyle(format));

		}

	}

	// Supported codes: UPC-A, UPC-E, EAN13, EAN8, CODE39, ITF, CODABAR, CODE93, CODE128
	private boolean validBarcodeType(int barcodeType) {

		// Only these nine codes pass. printBarcode rejects every other value with
		// DeviceException(-7) before anything is printed.
		if (barcodeType == 0

		|| barcodeType == 1

		|| barcodeType == 2

		|| barcodeType == 3

		|| barcodeType == 4

		|| barcodeType == 5

		|| barcodeType == 6

		|| barcodeType == 72

		|| barcodeType == 73) {
			return true;

		}

		return false;

	}

	@Override
	public void cancelRequest() throws DeviceException {
		// Always throws DeviceException(-2), as cutPaper and sendESCCommand do.
		throw new DeviceException(-2);

	}

	@Override
	public void close() throws DeviceException {
		if (latticePrinter != null) {
			// If any text method printed since the last close, three blank lines are fed first.
			// This has to run before latticePrinter is cleared, because printText rejects a null
			// printer. In batch mode the feed is queued but not submitted here.
			if(cutSumbit){
				printText("\n\n\n");
				cutSumbit = false;
			}
			latticePrinter = null;
		}

	}

	@Override
	public void cutPaper() throws DeviceException {
		throw new DeviceException(-2);

	}

	@Override
	public Format getDefaultParameters() throws DeviceException {
		// Reports the size name last read by getFontSize, or "medium" if none was stored; italic
		// and bold fall back to "false".
		if (latticePrinter == null)
			throw new DeviceException(-1);

		Format format = new Format();
		if (italic != null) {

			format.setParameter("italic", italic);

		} else {
			format.setParameter("italic", String.valueOf(false));
		}

		if (bold != null) {

			format.setParameter("bold", bold);

		} else {
			format.setParameter("bold", String.valueOf(false));
		}

		if (size != null) {
			format.setParameter("size", size);

		} else {
			format.setParameter("size", "medium");

		}

		return format;
	}

	@Override
	public void open() throws DeviceException {
		// Here the permission check runs before the already-open check, while open(int) checks
		// already-open first.
		PermissionUtils.checkPermission(POSTerminalImpl.mContext,
				"android.permission.CLOUDPOS_PRINTER");

		if (latticePrinter != null)
			throw new DeviceException(-1);
		try {
			// Any failure from the SDK is logged and reported as DeviceException(-1), and the
			// device stays closed.
			latticePrinter = WeiposImpl.as().openLatticePrinter();

		} catch (Exception e) {
			e.printStackTrace();
			throw new DeviceException(-1);
		}

	}
	
	@Override
	public void open(int type) throws DeviceException {
		if (latticePrinter != null)
			throw new DeviceException(-1);

		// Only -1 is rejected as a type; every other type opens the same printer.
		if(type == -1){
			throw new DeviceException(-7);
		}
		
		PermissionUtils.checkPermission(POSTerminalImpl.mContext,
				"android.permission.CLOUDPOS_PRINTER");

		try {
			latticePrinter = WeiposImpl.as().openLatticePrinter();

		} catch (Exception e) {
			e.printStackTrace();
			throw new DeviceException(-1);
		}

	}

	@Override
	public void printBarcode(Format format, int barcodeType, String data)
			throws DeviceException {
		if (latticePrinter == null)
			throw new DeviceException(-1);

		Log.i(POSTerminalImpl.TAG, "printBarcode  barcodeType :" + barcodeType);

		// The type is checked before any output, so a rejected type prints nothing.
		if (!validBarcodeType(barcodeType))
			throw new DeviceException(-7);

		int HRI = getValidHRI(format);
		// Any exception thrown while printing is logged and rethrown as DeviceException(-1).
		try {
			insidePrintBarCode(HRI, data, format, barcodeType);
		} catch (Exception e) {
			e.printStackTrace();
			throw new DeviceException(-1);

		}

	}
	@Override
	public void printBitmap(Bitmap bitmap) throws DeviceException {
		if (latticePrinter == null){
			throw new DeviceException(-1);
		}
		// Always centered, while the Format overload takes its gravity from align. Bitmap prints
		// do not set cutSumbit, so close adds no feed for them.
		latticePrinter.printImage(bitmap2Bytes(bitmap), IPrint.Gravity.CENTER);
		if(! needSubmit){	
			 latticePrinter.submitPrint();
		}
	}

	@Override
	public void printBitmap(Format format, Bitmap bitmap) throws DeviceException {
		if (latticePrinter == null)
			throw new DeviceException(-1);

		latticePrinter.printImage(bitmap2Bytes(bitmap), getGravity(format));
		if(! needSubmit){	
			 latticePrinter.submitPrint();
		}

	}

	@Override
	public void printQrCode(Format format, int size, String data)
			throws DeviceException {
		if (latticePrinter == null)
			throw new DeviceException(-1);
		// Feeds one line, then prints the code centered with a fixed size value of 388.
		latticePrinter.feed(1);
		latticePrinter.printQrCode(data, 388, IPrint.Gravity.CENTER);
		if(! needSubmit){	
			 latticePrinter.submitPrint();
		}

	}
	
	/**
	 * Set by the four text print methods and cleared by close once it has fed three blank lines.
	 */
	private boolean cutSumbit = false;
	
	@Override
	public void printText(Format format, String data) throws DeviceException {
		if (latticePrinter == null)
			throw new DeviceException(-1);

		if (data == null)
			throw new DeviceException(-7);
		LatticePrinter.FontSize fontsize = getFontSize(format);
		LatticePrinter.FontStyle fontstyle = getFontStyle(format);

		IPrint.Gravity gravity = getGravity(format);
		Log.i(POSTerminalImpl.TAG, "printText  fontstyle:" + fontstyle
				+ "  gravity:" + gravity.ordinal());
		 
		// Centered output goes through printCenterText, which appends a newline, so centered
		// printText ends the line while left or right output does not.
		if (gravity.equals(IPrint.Gravity.CENTER)) {
			printCenterText(data, format);

		} else {
			
			latticePrinter.printText(data, LatticePrinter.FontFamily.SONG,
					fontsize, fontstyle);
		}
		cutSumbit = true;
		
		// Outside batch mode each call is submitted at once; after setNeedSumbit it waits for
		// submit.
		if(! needSubmit){	
			 latticePrinter.submitPrint();
		}
	}

	@Override
	public void printText(String text) throws DeviceException {
		if (latticePrinter == null)
			throw new DeviceException(-1);

		if (text == null)
			throw new DeviceException(-7);

		// Without a Format the text prints in MEDIUM size and BOLD style, with no trailing
		// newline.
		latticePrinter.printText(text, LatticePrinter.FontFamily.SONG,
				LatticePrinter.FontSize.MEDIUM, LatticePrinter.FontStyle.BOLD);
		cutSumbit = true;
		if(! needSubmit){	 
			 latticePrinter.submitPrint();
		}

	}

	@Override
	public void printlnText(Format format, String data) throws DeviceException {
		if (latticePrinter == null)
			throw new DeviceException(-1);

		if (data == null)
			throw new DeviceException(-7);
		LatticePrinter.FontSize fontsize = getFontSize(format);
		LatticePrinter.FontStyle fontstyle = getFontStyle(format);

		IPrint.Gravity gravity = getGravity(format);
		
		// The newline is added only for left or right gravity, because printCenterText already
		// appends one; adding it for centered text would give a second line break.
		if (!gravity.equals(IPrint.Gravity.CENTER)) {
			data = data + "\n";
		}

		Log.i(POSTerminalImpl.TAG, "printText  fontstyle:" + fontstyle
				+ "  gravity:" + gravity.ordinal());
		 
		if (gravity.equals(IPrint.Gravity.CENTER)) {
			printCenterText(data, format);

		} else {
			
			latticePrinter.printText(data, LatticePrinter.FontFamily.SONG,
					fontsize, fontstyle);
		}
		cutSumbit = true;
		
		if(! needSubmit){	
			 latticePrinter.submitPrint();
		}
	
	}

	@Override
	public void printlnText(String text) throws DeviceException {
		if (latticePrinter == null)
			throw new DeviceException(-1);

		if (text == null)
			throw new DeviceException(-7);
		
		// Same fixed MEDIUM BOLD style as printText(String), plus one line break.
		text = text + "\n";

		latticePrinter.printText(text, LatticePrinter.FontFamily.SONG,
				LatticePrinter.FontSize.MEDIUM, LatticePrinter.FontStyle.BOLD);
		cutSumbit = true;
		if(! needSubmit){	 
			 latticePrinter.submitPrint();
		}
		
	
	}

	@Override
	public int queryStatus() throws DeviceException {
		if (latticePrinter == null)
			throw new DeviceException(-1);

		// Maps the printer's state codes to the status values of this API
		int state = latticePrinter.queryPrinterState();
		int mestate = -102;
		// Printer state 7 gives 1 and state 1 gives -101; state 4 and every state not listed give
		// -102.
		if (state == 7) {
			mestate = 1;

		} 
		else if(state == 1){
			mestate = -101;
		}
		else if(state == 4)
		{
			mestate = -102;
		}		

		return mestate;
	}

	@Override
	public int sendESCCommand(byte[] data) throws DeviceException {
		throw new DeviceException(-2);

	}

	@Override
	public void setPrintCallback(final OnPrintEventListener l)
			throws DeviceException {
		if (latticePrinter == null)
			throw new DeviceException(-1);
		// The SDK listener passes each event's arguments unchanged to the caller's listener.
		// Registering one needs the device to be open.
		latticePrinter.setOnEventListener(new IPrint.OnEventListener() {

			@Override
			public void onEvent(int timerId, String bill) {
				l.onEvent(timerId, bill);

			}
		});

	}

	/**
	 * Batch-mode flag: once setNeedSumbit sets it, nothing in this class clears it, close
	 * included, so later prints on this object keep waiting for submit.
	 */
	private boolean needSubmit = false;

	@Override
	public void setNeedSumbit() throws DeviceException {
		// Works whether or not the device is open and does not submit anything already queued.
		needSubmit = true;
		
	}

	@Override
	public void submit() throws DeviceException {
		if(latticePrinter == null){
			throw new DeviceException(-1);
		}
		// Outside batch mode every print has already submitted itself, so this call only flushes
		// when batch mode is on.
		if(needSubmit){
			latticePrinter.submitPrint();
			
		}
		
	}

}
