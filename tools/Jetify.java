/*
 * For each path argument, runs a Jetifier processor built from the default config to write a
 * transformed copy beside the file, then moves that copy over the original and prints its name.
 */
import com.android.tools.build.jetifier.core.config.ConfigParser;
import com.android.tools.build.jetifier.processor.FileMapping;
import com.android.tools.build.jetifier.processor.Processor;
import com.android.tools.build.jetifier.processor.TimestampsPolicy;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Set;

/** Rewrites android.support.* references to androidx.* in the AARs/JARs given as arguments, in place (as AGP's Jetifier does). */
public class Jetify {
    public static void main(String[] args) throws Exception {
        Processor p = Processor.Companion.createProcessor4(ConfigParser.INSTANCE.loadDefaultConfig(),
                false, false, true, false, false, null, TimestampsPolicy.Companion.getKEEP_PREVIOUS());
        for (String a : args) {
            // The output path is the input plus ".jetified", so "lib.aar" is written to
            // "lib.aar.jetified" first.
            File in = new File(a), out = new File(a + ".jetified");
            p.transform2(Set.of(new FileMapping(in, out)), true, false);
            // REPLACE_EXISTING lets the move overwrite the original, leaving the change in place.
            Files.move(out.toPath(), in.toPath(), StandardCopyOption.REPLACE_EXISTING);
            System.out.println("jetified " + in.getName());
        }
    }
}
