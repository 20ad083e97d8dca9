package com.landicorp.pbocengine.reader;

class CardReaderClosure9 implements IICCardReader.OnPowerUpListener {
    private CardReader.OnPowerUpListener listener;

    @Override
    public void onPowerUpError(int code, String message) {
        listener.onPowerUpError(code, message);
    }

    @Override
    public void onPowerUpData(int i, byte[] bytes) {
        listener.onPowerUpData(i, bytes);
    }
}
