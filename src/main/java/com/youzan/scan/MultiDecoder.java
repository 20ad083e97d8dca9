/*
 * Process-wide singleton that holds the usable barcode decoders and runs them all on one frame
 * through RxJava. The decoder list is fixed at construction. SunMiZbar is added when the device
 * check passes, and Zbar is added if the list is still empty. Construction fails if neither can be
 * created. Data and its Builder bundle one frame's decoding inputs for callers that pass them
 * along.
 */
package com.youzan.scan;

import android.graphics.Point;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.FuncN;
import rx.schedulers.Schedulers;

public class MultiDecoder {

    /**
     * Created eagerly when the class loads, so a constructor failure surfaces as a class
     * initialization error on first use.
     */
    private static MultiDecoder INSTANCE = new MultiDecoder();

    private final List<IDecoder> decoders;

    private MultiDecoder() {

        decoders = new ArrayList<>();

        if (ScannerUtils.isSunMiDevice()) {
            IDecoder decoder = SunMiZbar.create();
            if (decoder != null) {
                decoders.add(decoder);
            }
        }
        if (decoders.isEmpty()) {
            IDecoder decoder = Zbar.create();
            if (decoder != null) {
                decoders.add(decoder);
            }
        }

        if (decoders.isEmpty()) {
            throw new IllegalStateException("no valid decoder found");
        }
    }

    public static MultiDecoder getInstance() {
        return INSTANCE;
    }

    /**
     * Each decoder call is wrapped lazily in fromCallable, so nothing runs until subscription. The
     * work runs on the computation scheduler, and results are delivered on the main thread.
     */
    public rx.Observable<String> decodeAsync(
            final byte[] imageData,
            final Point previewSize,
            final Point viewSize,
            final int orientation,
            final Rect previewRect,
            final int flag) {

        List<rx.Observable<String>> observables = new ArrayList<>();
        for (final IDecoder decoder : decoders) {

            observables.add(rx.Observable.fromCallable(new Callable<String>() {
                @Override
                public String call() throws Exception {

                    // Logs each decoder's result and elapsed milliseconds under the scanner tag.
                    long start = System.currentTimeMillis();
                    String value =  decoder.decode(imageData, previewSize, viewSize, orientation, previewRect, flag);
                    long cost = System.currentTimeMillis() - start;
                    Log.d("scanner", String.format("decoder: %s, result: %s, cost: %d", decoder.toString(), value, cost));

                    return value;
                }
            }));
        }

        // all decoders run together; the first non-empty result wins
        return rx.Observable.zip(observables, new FuncN<String>() {
            @Override
            public String call(Object... args) {
                return firstNonEmpty(args);
            }

            // Scans the zipped results in decoder order and returns the first non-empty string. It
            // returns null when every decoder found nothing, and the fragment's subscriber ignores
            // that.
            public String firstNonEmpty(Object... args) {
                if (args != null) {
                    for (Object o : args) {
                        if (o != null && o instanceof String && !TextUtils.isEmpty((String) o)) {
                            return (String) o;
                        }
                    }
                }
                return null;
            }
        })
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Holds one frame's decoding inputs, filled through Builder and exposed only through getters;
     * fields left unset stay null or 0.
     */
    public final static class Data {

        private byte[] imageData;
        private Point previewSize;
        private int orientation;
        private Point viewSize;
        private Rect previewRect;
        private int flags;

        /**
         * Copies the builder's current values, so later builder changes do not affect this
         * instance; the image array reference is shared, not copied.
         */
        public Data(@NonNull Builder builder) {

            imageData = builder.imageData;
            previewSize = builder.previewSize;
            orientation = builder.orientation;
            viewSize = builder.viewSize;
            previewRect = builder.previewRect;
            flags = builder.flags;
        }

        public byte[] getImageData() {
            return imageData;
        }

        public Point getPreviewSize() {
            return previewSize;
        }

        public int getOrientation() {
            return orientation;
        }

        public Point getViewSize() {
            return viewSize;
        }

        public Rect getPreviewRect() {
            return previewRect;
        }

        public int getFlags() {
            return flags;
        }

        public static final class Builder {
            private byte[] imageData;
            private Point previewSize;
            private int orientation;
            private Point viewSize;
            private Rect previewRect;
            private int flags;

            public Builder setImageData(byte[] imageData) {
                this.imageData = imageData;
                return this;
            }

            public Builder setPreviewSize(Point previewSize) {
                this.previewSize = previewSize;
                return this;
            }

            public Builder setOrientation(int orientation) {
                this.orientation = orientation;
                return this;
            }

            public Builder setViewSize(Point viewSize) {
                this.viewSize = viewSize;
                return this;
            }

            public Builder setPreviewRect(Rect previewRect) {
                this.previewRect = previewRect;
                return this;
            }

            public Builder setFlags(int flags) {
                this.flags = flags;
                return this;
            }

            public Data build() {
                return new Data(this);
            }
        }
    }
}
