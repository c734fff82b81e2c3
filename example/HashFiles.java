/*
 * Prints each command-line path and the hash an AverageHash gives for that file's bytes, one line
 * per file.
 */
import java.io.FileInputStream;
import java.io.InputStream;

import com.welvivo.utils.hash.AverageHash;
import com.welvivo.utils.hash.HashGen;

public class HashFiles {

    public static void main(String[] args) throws Exception {
        HashGen hashGen = new AverageHash();
        for (String path : args) {
            // Each stream closes before the next path is opened.
            try (InputStream is = new FileInputStream(path)) {
                System.out.println(path + " " + hashGen.getHash(is));
            }
        }
    }
}
