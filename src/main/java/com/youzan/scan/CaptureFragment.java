package com.youzan.scan;

import android.arch.lifecycle.LifecycleFragment;
import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.graphics.Point;
import android.hardware.Camera;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import rx.Subscriber;
import rx.Subscription;

/**
 * scanner fragment.
 * call {@link #setOnDecodedListener(OnDecodedListener)} to receive the decoded result.
 *
 */
public class CaptureFragment extends LifecycleFragment {

    private AbsFinderView finderView;
    private CameraPreview cameraPreview;
    private OnDecodedListener decodedListener;
    private Subscription decodeSubscription;
    private ScanViewModel viewModel;
    private boolean startPending;
    private boolean pendingAutoFocus;

    private BeepManager beepManager;

    private int decoderFlags = 0x00000003;

    private final Camera.PreviewCallback previewCallback = new Camera.PreviewCallback() {

        @Override
        public void onPreviewFrame(byte[] data, Camera camera) {

            MultiDecoder.Data decodeData = null;
            try {
                Camera.Parameters parameters = camera.getParameters();
                Camera.Size size = parameters.getPreviewSize();
                decodeData = new MultiDecoder.Data.Builder()
                        .setImageData(data)
                        .setPreviewSize(new Point(size.width, size.height))
                        .setOrientation(cameraPreview.getCameraOrientation())
                        .setPreviewRect(getFinderView().getPreviewRect())
                        .setViewSize(new Point(getFinderView().getWidth(), getFinderView().getHeight()))
                        .setFlags(ScannerUtils.getDisplayRotation(getFinderView().getContext()))
                        .build();
            } catch (Exception e) {
                Log.e("scanner", "failed to retrieve data", e);
            }
            if (decodeSubscription != null || decodeData == null) {
                return;
            }
            decodeSubscription = viewModel.decode(decodeData).b(new Subscriber<String>() {
                @Override
                public void onCompleted() {
                    decodeSubscription = null;
                }

                @Override
                public void onError(Throwable e) {
                    decodeSubscription = null;
                }

                @Override
                public void onNext(String result) {

                    if (n() == null || TextUtils.isEmpty(result)) {
                        return;
                    }
                    stopDecoding();
                    beepManager.beepAndVibrate();
                    if (decodedListener != null) {
                        decodedListener.onDecoded(result);
                    }
                }
            });
        }
    };

    private void setFinderVisible(boolean visible) {
        if (visible) {
            getFinderView().setVisibility(View.VISIBLE);
        } else {
            getFinderView().setVisibility(View.GONE);
        }
    }

    private void setupViewModel() {
        viewModel = ViewModelProviders.a(this).a(ScanViewModel.class);
        viewModel.getResult().a(this, new Observer<String>() {
            @Override
            public void a(@Nullable String s) {
                if (n() == null || TextUtils.isEmpty(s)) {
                    return;
                }
                stopDecoding();
                beepManager.beepAndVibrate();
                if (decodedListener != null) {
                    decodedListener.onDecoded(s);
                }
            }
        });
    }

    @Override
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_capture, container, false);
    }


    @Override
    public void a(@Nullable Bundle savedInstanceState) {
        super.a(savedInstanceState);
        if (m() != null) {
            decoderFlags = m().getInt("decoder_flags", 0x00000003);
        }
        setupViewModel();
    }

    @Override
    public void a(View view, Bundle savedInstanceState) {
        super.a(view, savedInstanceState);
        finderView = (AbsFinderView) view.findViewById(R.id.finder_view);
        cameraPreview = (CameraPreview) view.findViewById(R.id.preview_view);
        cameraPreview.setPreviewStateListener(new CameraPreview.onPreviewStateChangeListener() {
            @Override
            public void onStateChanged(boolean previewing) {
                setFinderVisible(previewing);
            }
        });
        beepManager = new BeepManager(this.n());
        if (startPending) {
            startScanning(pendingAutoFocus);
            startPending = false;
        }
    }

    public void setOnDecodedListener(OnDecodedListener listener) {
        this.decodedListener = listener;
    }

    public void stopDecoding() {
        if (x() != null) {
            cameraPreview.stop();
        } else {
            startPending = false;
        }
    }

    public boolean isCameraActive() {
        return x() != null && cameraPreview.isCameraOpen();
    }

    public AbsFinderView getFinderView() {
        return finderView;
    }

    @Override
    public void e_() {
        super.e_();
        if (decodeSubscription != null) {
            decodeSubscription.unsubscribe();
        }
    }

    @Override
    public void j() {
        super.j();
        beepManager.close();
    }

    public void startScanning(boolean autoFocus) {
        if (x() == null) {
            startPending = true;
            pendingAutoFocus = autoFocus;
            return;
        }
        if (cameraPreview.isCameraOpen()) {
            stopDecoding();
        }
        if (autoFocus) {
            cameraPreview.setPreviewCallback(previewCallback);
        }
        cameraPreview.start();
    }
}
