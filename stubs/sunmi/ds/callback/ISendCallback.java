package sunmi.ds.callback;

/**
 * Stand-in for the Sunmi dual-screen (DS) SDK: outcome of one sent packet or command.
 */
public interface ISendCallback {

    void onSendSuccess(long taskId);

    void onSendFail(int errorId, String errorInfo);
}
