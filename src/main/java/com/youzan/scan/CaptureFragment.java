/*
 * Runs the scanning session. It sends camera preview frames to ScanViewModel one decode at a time,
 * and on the first non-empty result it stops the camera, beeps and vibrates, and passes the text
 * to the OnDecodedListener. A start requested before the view exists is stored in startPending and
 * replayed in onViewCreated or onStart. onStop stops an active camera and marks a restart for the
 * next onStart. The finder overlay is visible only while the preview state listener reports an
 * open camera.
 */
package com.youzan.scan;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.graphics.Point;
import android.hardware.Camera;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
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
public class CaptureFragment extends Fragment {

    private AbsFinderView finderView;
    private CameraPreview cameraPreview;
    private OnDecodedListener decodedListener;
    /**
     * Non-null while a decode is in flight; frames that arrive meanwhile are dropped, so at most
     * one decode runs at a time.
     */
    private Subscription decodeSubscription;
    private ScanViewModel viewModel;
    private boolean startPending;
    private boolean pendingAutoFocus;

    private BeepManager beepManager;

    /**
     * Passed to the decoder with every frame; the decoder_flags argument can override it in
     * onCreate.
     */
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
                        .setFlags(decoderFlags)
                        .build();
            } catch (Exception e) {
                Log.e("scanner", "failed to retrieve data", e);
            }
            if (decodeSubscription != null || decodeData == null) {
                return;
            }
            decodeSubscription = viewModel.decode(decodeData).subscribe(new Subscriber<String>() {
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

                    // Null or empty results are ignored, as are results arriving after the
                    // fragment is detached; the subscription clears its own field in onCompleted
                    // or onError.
                    if (getActivity() == null || TextUtils.isEmpty(result)) {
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

    /**
     * A second path to a result, through the view model's observed result; it runs the same stop,
     * beep and notify steps as the frame callback.
     */
    private void setupViewModel() {
        viewModel = ViewModelProviders.of(this).get(ScanViewModel.class);
        viewModel.getResult().observe(this, new Observer<String>() {
            @Override
            public void onChanged(@Nullable String s) {
                if (getActivity() == null || TextUtils.isEmpty(s)) {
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_capture, container, false);
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            decoderFlags = getArguments().getInt("decoder_flags", 0x00000003);
        }
        setupViewModel();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        finderView = (AbsFinderView) view.findViewById(R.id.finder_view);
        cameraPreview = (CameraPreview) view.findViewById(R.id.preview_view);
        cameraPreview.setPreviewStateListener(new CameraPreview.onPreviewStateChangeListener() {
            @Override
            public void onStateChanged(boolean previewing) {
                setFinderVisible(previewing);
            }
        });
        // Created for each view and closed in onDestroyView.
        beepManager = new BeepManager(this.getActivity());
        if (startPending) {
            startScanning(pendingAutoFocus);
            startPending = false;
        }
    }

    public void setOnDecodedListener(OnDecodedListener listener) {
        this.decodedListener = listener;
    }

    public void stopDecoding() {
        // Without a view there is no camera to stop, so only a pending start is cancelled.
        if (getView() != null) {
            cameraPreview.stop();
        } else {
            startPending = false;
        }
    }

    public boolean isCameraActive() {
        return getView() != null && cameraPreview.isCameraOpen();
    }

    public AbsFinderView getFinderView() {
        return finderView;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (startPending) {
            startScanning(pendingAutoFocus);
            startPending = false;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Unsubscribing drops a decode that is still running, so its result is not delivered after
        // pause; clearing the field lets new frames start decoding.
        if (decodeSubscription != null) {
            decodeSubscription.unsubscribe();
            decodeSubscription = null;
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Only an active camera is marked for restart; pendingAutoFocus is forced to true so the
        // frame callback is attached again on restart.
        if (isCameraActive()) {
            stopDecoding();
            startPending = true;
            pendingAutoFocus = true;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        beepManager.close();
    }

    /**
     * With autoFocus false, no preview callback is set, and because CameraPreview.stop clears the
     * earlier one, the preview runs without decoding. An open camera is stopped first, since
     * CameraPreview.start returns early while the camera is open.
     */
    public void startScanning(boolean autoFocus) {
        if (getView() == null) {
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
