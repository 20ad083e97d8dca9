package sunmi.ds;

/**
 * Stand-in for the Sunmi dual-screen (DS) SDK: package names of the DS peers.
 */
public class SF {

    /** The DS launcher on the customer display, which opens apps there. */
    public static final String DSD_PACKNAME = "sunmi.dsd";
}
