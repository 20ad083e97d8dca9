package sunmi.ds.data;

/**
 * Stand-in for the Sunmi dual-screen (DS) SDK: kinds of content in a packet.
 */
public enum DataModel {
    TEXT, OPEN_APP
}
