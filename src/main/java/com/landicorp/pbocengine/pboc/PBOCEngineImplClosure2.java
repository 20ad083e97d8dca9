/*
 * Adapts UPCardReader callbacks to a PBOCEngine.UPCardListener. Each callback first writes colored
 * lines through PBOCEngineImpl.access$600 on the stored engine, then forwards the outcome to the
 * listener. Errors go to onError, and read data is packed into a Bundle under fixed string keys
 * for onDataRead.
 */
package com.landicorp.pbocengine.pboc;

import android.os.Bundle;

import com.landicorp.android.eptapi.utils.BytesUtil;
import com.landicorp.pbocengine.PBOCEngine;
import com.landicorp.pbocengine.data.TextColor;
import com.landicorp.pbocengine.reader.UPCardReader;
import com.landicorp.pbocengine.util.ByteUtil;
import com.landicorp.pbocengine.util.TLVDataList;

class PBOCEngineImplClosure2 extends UPCardReader {
    PBOCEngineImpl engine;
    private PBOCEngine.UPCardListener listener;

    PBOCEngineImplClosure2(PBOCEngineImpl engine, PBOCEngine.UPCardListener listener) {
        this.engine = engine;
        this.listener = listener;
    }

    @Override
    protected void onServiceCrash() {
        PBOCEngineImpl.access$600(engine, TextColor.RED, "------------------onServiceCrash------------------");
        // A crash of the device service is reported with the fixed code 4 and a fixed message, not
        // with a code from the reader.
        listener.onError(4, "设备服务异常");
    }

    @Override
    protected void onReadError(int code, String msg) {
        PBOCEngineImpl.access$600(engine, TextColor.RED, "------------------onReadError------------------");
        PBOCEngineImpl.access$600(engine, TextColor.RED, "error = " + code + ", message = " + msg);
        // The reader's own code and message are passed on unchanged.
        listener.onError(code, msg);
    }

    @Override
    protected void onDataReaded(String pan, String track2, String track3, byte[] sn, String expiredDate, TLVDataList other) {
        PBOCEngineImpl.access$600(engine, TextColor.GREEN, "------------------onDataReaded------------------");
        PBOCEngineImpl.access$600(engine, TextColor.GREEN, "pan = " + pan);
        // track data is sensitive and is not written to the log
        PBOCEngineImpl.access$600(engine, TextColor.GREEN, "track2 = <hidden>");
        PBOCEngineImpl.access$600(engine, TextColor.GREEN, "track3 = <hidden>");
        PBOCEngineImpl.access$600(engine, TextColor.GREEN, "cardSn = " + BytesUtil.a(sn));
        PBOCEngineImpl.access$600(engine, TextColor.GREEN, "expiredDate = " + expiredDate);
        PBOCEngineImpl.access$600(engine, TextColor.GREEN, "upcardTlv = " + other.toString());

        // Unlike the log lines above, the Bundle carries the full track 2 and track 3 values. The
        // card serial number is hex-encoded with ByteUtil here but formatted with BytesUtil.a for
        // the log, and the TLV list is stored as its toString text.
        Bundle bundle = new Bundle();
        bundle.putString("PAN", pan);
        bundle.putString("TRACK2", track2);
        bundle.putString("TRACK3", track3);
        bundle.putString("CARD_SN", ByteUtil.bytesToHexString(sn));
        bundle.putString("EXPIRED_DATE", expiredDate);
        bundle.putString("UPCARD_TLVDATA", other.toString());
        listener.onDataRead(bundle);
    }
}
