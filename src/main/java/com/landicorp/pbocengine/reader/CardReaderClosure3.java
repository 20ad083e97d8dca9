package com.landicorp.pbocengine.reader;

import com.landicorp.pbocengine.data.MagCardData;

class CardReaderClosure3 implements IMagCardReader.OnSwipeListener {
    CardReader reader;
    private CardReader.OnSearchListener listener;

    @Override
    public void onError(int code, String message) {
        // stop the IC and RF readers
        reader.stopReaders(6);
        listener.onError(code, message);
    }

    @Override
    public void onCardRead(MagCardData data) {
        reader.stopReaders(6);
        listener.onMagCardRead(data);
    }
}
