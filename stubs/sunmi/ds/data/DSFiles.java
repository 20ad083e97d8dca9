package sunmi.ds.data;

import java.util.List;

/**
 * Stand-in for the Sunmi dual-screen (DS) SDK: several files received in one transfer.
 */
public class DSFiles {

    public List<DSFile> files;
}
