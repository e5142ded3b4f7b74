// Stand-in for the TMF Conch (cloud command) argument struct (Protocol.MConch.NewCommonConchArgs):
// the command's parameters as a list of strings at tag 0.
package Protocol.MConch;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

public final class NewCommonConchArgs extends JceStruct {

    private static final ArrayList<String> TEMPLATE = new ArrayList<>();

    static {
        TEMPLATE.add("");
    }

    public ArrayList<String> newParam = null;

    @Override
    public JceStruct newInit() {
        return new NewCommonConchArgs();
    }

    @Override
    public void writeTo(JceOutputStream os) {
        os.write(newParam, 0);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void readFrom(JceInputStream is) {
        newParam = (ArrayList<String>) is.read(TEMPLATE, 0, false);
    }
}
