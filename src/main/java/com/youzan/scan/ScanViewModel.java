package com.youzan.scan;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.ViewModel;

/**
 * decodes preview frames for {@link CaptureFragment}.
 *
 */
public class ScanViewModel extends ViewModel {

    private final LiveData<String> result = new LiveData<String>() {
    };

    public rx.Observable<String> decode(MultiDecoder.Data data) {
        return MultiDecoder.getInstance().decodeAsync(data.getImageData(), data.getPreviewSize(), data.getViewSize(),
                data.getOrientation(), data.getPreviewRect(), data.getFlags());
    }

    public LiveData<String> getResult() {
        return result;
    }
}
