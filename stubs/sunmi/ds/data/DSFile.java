package sunmi.ds.data;

/**
 * Stand-in for the Sunmi dual-screen (DS) SDK: a file received from the other screen, stored at path.
 */
public class DSFile {

    public String path;
}
