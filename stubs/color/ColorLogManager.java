// Stand-in for the TMF ColorLog manager (color.ColorLogManager): keeps the config and the
// gateway client that log uploads go through.
package color;

import com.tencent.tmf.colorlog.api.ColorLogConfig;
import com.tencent.tmf.shark.api.IShark;

public class ColorLogManager {

    private static final ColorLogManager INSTANCE = new ColorLogManager();

    private volatile ColorLogConfig config;
    private volatile IShark shark;

    public static ColorLogManager getInstance() {
        return INSTANCE;
    }

    public void init(ColorLogConfig config, IShark shark) {
        this.config = config;
        this.shark = shark;
    }
}
