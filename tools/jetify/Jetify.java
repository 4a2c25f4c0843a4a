// Jetify.java IN.aar OUT.aar: rewrites an AAR built on the Support Library to AndroidX (classes,
// manifest, layouts), like the Android Gradle plugin's Jetifier, with the served
// com.android.tools.build.jetifier:jetifier-processor and its default mapping.
// Run by tools/res-prep.sh: java -cp <jetifier class path> tools/jetify/Jetify.java in out
import com.android.tools.build.jetifier.core.config.Config;
import com.android.tools.build.jetifier.core.config.ConfigParser;
import com.android.tools.build.jetifier.processor.FileMapping;
import com.android.tools.build.jetifier.processor.Processor;
import com.android.tools.build.jetifier.processor.TimestampsPolicy;
import java.io.File;
import java.util.Collections;

public class Jetify {
    public static void main(String[] args) {
        if (args.length != 2) {
            System.err.println("usage: Jetify IN.aar OUT.aar");
            System.exit(2);
        }
        Config config = ConfigParser.INSTANCE.loadDefaultConfig();
        // defaults of the standalone tool: forward mode, fallback for unknown types
        Processor processor = Processor.Companion.createProcessor4(config, false, false, true, false,
                false, null, TimestampsPolicy.Companion.getKEEP_PREVIOUS());
        processor.transform(Collections.singleton(new FileMapping(new File(args[0]), new File(args[1]))), true);
    }
}
