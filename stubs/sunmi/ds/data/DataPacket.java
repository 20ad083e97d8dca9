package sunmi.ds.data;

import sunmi.ds.callback.ISendCallback;

/**
 * Stand-in for the Sunmi dual-screen (DS) SDK: a packet for the app recPackName on the other screen.
 */
public class DataPacket {

    final DSData.DataType dataType;
    String recPackName;
    String data;
    ISendCallback callback;
    boolean report;

    DataPacket(DSData.DataType dataType) {
        this.dataType = dataType;
    }

    public DSData.DataType getDataType() {
        return dataType;
    }

    public String getRecPackName() {
        return recPackName;
    }

    public String getData() {
        return data;
    }

    public ISendCallback getCallback() {
        return callback;
    }

    public static class Builder {

        private final DataPacket packet;

        public Builder(DSData.DataType dataType) {
            packet = new DataPacket(dataType);
        }

        public Builder recPackName(String recPackName) {
            packet.recPackName = recPackName;
            return this;
        }

        public Builder data(String data) {
            packet.data = data;
            return this;
        }

        public Builder addCallback(ISendCallback callback) {
            packet.callback = callback;
            return this;
        }

        public Builder isReport(boolean report) {
            packet.report = report;
            return this;
        }

        public DataPacket build() {
            return packet;
        }
    }
}
