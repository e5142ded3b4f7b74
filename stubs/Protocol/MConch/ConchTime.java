// Stand-in for the TMF Conch (cloud command) validity window (Protocol.MConch.ConchTime).
package Protocol.MConch;

public class ConchTime {

    public int validEndTime;
}
