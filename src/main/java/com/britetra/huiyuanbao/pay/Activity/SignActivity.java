/*
 * Captures a handwritten signature on a SignaturePad and saves it as a JPEG under the app's files
 * directory. After confirmation it forwards the launching intent with the file path and an
 * isSigned flag. The save and clear buttons are enabled only while the pad holds a signature,
 * through the pad's OnSignedListener. Shaking the device clears the pad; the accelerometer
 * listener is registered in onResume and removed in onPause. Back presses are ignored, so the
 * screen is left only by confirming a signature.
 */
package com.britetra.huiyuanbao.pay.Activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Service;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Vibrator;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.britetra.huiyuanbao.pay.R;
import com.github.gcacace.signaturepad.views.SignaturePad;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class SignActivity extends Activity implements SensorEventListener {
	private SignaturePad signaturePad;
	private Button clearButton;
	private Button saveButton;
	SensorManager sensorManager = null;
	Vibrator vibrator = null;

	private Intent tradeIntent;// 从上一个页面获取数据带来的intent

	/**
	 * Returns a subdirectory of internal storage. mkdirs also returns false when the directory
	 * already exists, so the log appears on every save after the first, and the File is returned
	 * either way.
	 */
	public File pictureDirectory(String picture) {
		File file = new File(getFilesDir(), picture);
		if (!file.mkdirs()) {
			Log.e("SignaturePad", "Directory not created");
		}
		return file;
	}

	/**
	 * 签名弹窗显示
	 */
	protected void showConfirmDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("是否使用此签名？");
		builder.setTitle("温馨提示");
		builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				saveButton.setEnabled(false);
				dialog.dismiss();
				// The three trade types compared here keep whatever target class the launching
				// intent already names, and every other type is redirected to TradeResult. The
				// tradeType extra must be present, and all three comparisons run because | is
				// used.
				if (tradeIntent.getStringExtra("tradeType").equals(getResources().getString(R.string.turntoother)) |
						tradeIntent.getStringExtra("tradeType").equals(getResources().getString(R.string.turntobind)) |
						tradeIntent.getStringExtra("tradeType").equals(getResources().getString(R.string.bind))) {

				} else {
					tradeIntent.setClass(SignActivity.this, TradeResult.class);
				}
				// photoPath was set by saveSignature just before this dialog opened.
				tradeIntent.putExtra("photoAbsolutePath",photoPath);
				tradeIntent.putExtra("isSigned",true);
				startActivity(tradeIntent);
				finish();
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Cancelling deletes the saved JPEG, so the next save writes a new file; the pad
				// keeps the drawing.
				new File(photoPath).delete();
				dialog.dismiss();
			}
		});
		builder.setCancelable(false);
		builder.create().show();
	}

	/**
	 * 保存签名
	 *
	 * @param signature
	 * @param file
	 * @throws IOException
	 */
	public void saveBitmapAsJpeg(Bitmap signature, File file) throws IOException {

		// The signature is copied onto a new ARGB_8888 bitmap of the same size, then compressed at
		// JPEG quality 100.
		Bitmap newBitmap = Bitmap.createBitmap(signature.getWidth(), signature.getHeight(),
				Bitmap.Config.ARGB_8888);

		Canvas canvas = new Canvas(newBitmap);
		canvas.drawBitmap(signature, 0, 0, null);
		OutputStream stream = new FileOutputStream(file);
		newBitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);

		stream.close();
	}


	/**
	 * Absolute path of the latest saved signature; it is set by saveSignature and used by both
	 * dialog buttons.
	 */
	private String photoPath;

	public boolean saveSignature(Bitmap signature) {
		boolean result = false;
		try {
			File photo = new File(pictureDirectory("SignaturePad"), String.format("Signature_%d.jpg", System.
					currentTimeMillis()));
			// Set before writing, so it names the new file even if the write then fails and false
			// is returned.
			photoPath = photo.getAbsolutePath();
			saveBitmapAsJpeg(signature, photo);
			// Asks the media scanner to index the new file.
			Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
			Uri contentUri = Uri.fromFile(photo);
			mediaScanIntent.setData(contentUri);
			sendBroadcast(mediaScanIntent);
			result = true;
		} catch (IOException e) {
			e.printStackTrace();
		}
		return result;
	}


	/**
	 * Left empty so the back key cannot leave the signature screen.
	 */
	public void onBackPressed() {
		// disable back
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}


	protected void onCreate(Bundle b) {
		super.onCreate(b);
		setContentView(R.layout.sign_activity);
		tradeIntent = getIntent();

		//sensorManager初始化
		sensorManager = (SensorManager) this.getSystemService(Context.SENSOR_SERVICE);

		vibrator = (Vibrator) getSystemService(Service.VIBRATOR_SERVICE);

		signaturePad = (SignaturePad) findViewById(R.id.signature_pad);
		findViewById(R.id.title_back).setVisibility(View.GONE);
		// Keeps the buttons in step with the pad: a finished stroke enables both, and a clear
		// disables both.
		signaturePad.setOnSignedListener(new SignaturePad.OnSignedListener() {
			@Override
			public void onStartSigning() {
			}

			@Override
			public void onSigned() {
				saveButton.setEnabled(true);
				clearButton.setEnabled(true);
			}

			@Override
			public void onClear() {
				saveButton.setEnabled(false);
				clearButton.setEnabled(false);
			}
		});

		clearButton = (Button) findViewById(R.id.clear_button);
		saveButton = (Button) findViewById(R.id.save_button);

		clearButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				signaturePad.clear();
			}
		});

		saveButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Bitmap signatureBitmap = signaturePad.getSignatureBitmap();
				if (saveSignature(signatureBitmap)) {
					showConfirmDialog();
				} else {
					Toast.makeText(SignActivity.this, "Unable to store the signature", Toast.LENGTH_SHORT).show();
				}
			}
		});

	}

	@Override
	protected void onPause() {
		super.onPause();
		// Stops accelerometer updates while the screen is not in front; onResume registers them
		// again.
		sensorManager.unregisterListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_NORMAL);
	}

	@Override
	public void onSensorChanged(SensorEvent event) {

		int sensorType = event.sensor.getType();
		//values[0]:X轴,values[1]:Y轴,values[2]:Z轴
		float[] values = event.values;
		if (sensorType != Sensor.TYPE_ACCELEROMETER) {
			return;
		}
		// Any axis above 17 in absolute value counts as a shake, while gravity alone is about 9.8,
		// so a device lying still does not trigger it. Clearing fires onClear, which disables both
		// buttons, and the device then vibrates for 300 ms.
		if ((Math.abs(values[0]) > 17 || Math.abs(values[1]) > 17 || Math.abs(values[2]) > 17)) {
			Log.d("sensor x ", "============ values[0] = " + values[0]);
			Log.d("sensor y ", "============ values[1] = " + values[1]);
			Log.d("sensor z ", "============ values[2] = " + values[2]);

			signaturePad.clear();
			//摇动手机后，再伴随震动提示~~
			vibrator.vibrate(300);
		}
	}

}
