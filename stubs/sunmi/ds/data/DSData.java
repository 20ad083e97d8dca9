package sunmi.ds.data;

/**
 * Stand-in for the Sunmi dual-screen (DS) SDK: one data packet or command as received.
 */
public class DSData {

    public enum DataType {
        DATA, CMD
    }

    public long taskId;

    public String sender;

    public DataType dataType;

    public String data;
}
