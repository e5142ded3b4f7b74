// Stand-in for the TMF Conch (cloud command) command (Protocol.MConch.Conch): the fields the
// push handlers read.
package Protocol.MConch;

public class Conch {

    public int cmdId;
    public int conchSeqno;
    /** The encoded arguments (a NewCommonConchArgs). */
    public byte[] params;
    /** Validity window; null when the command has none. */
    public ConchTime time;
}
