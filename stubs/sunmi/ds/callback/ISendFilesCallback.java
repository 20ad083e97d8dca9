package sunmi.ds.callback;

/**
 * Stand-in for the Sunmi dual-screen (DS) SDK: progress of a file transfer to the other screen.
 */
public interface ISendFilesCallback {

    void onAllSendSuccess(long fileId);

    void onSendSuccess(String path, long taskId);

    void onSendFaile(int errorId, String errorInfo);

    void onSendFileFaile(String path, int errorId, String errorInfo);

    void onSendProcess(String path, long total, long sent);
}
