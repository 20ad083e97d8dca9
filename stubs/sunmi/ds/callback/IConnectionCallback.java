package sunmi.ds.callback;

/**
 * Stand-in for the Sunmi dual-screen (DS) SDK: state of the link to the customer display.
 */
public interface IConnectionCallback {

    enum ConnState {
        AIDL_CONN, VICE_SERVICE_CONN, VICE_APP_CONN, DIS_CONN
    }

    void onDisConnect();

    void onConnected(ConnState state);
}
