package com.dalnovex.ensemble.tools.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;

/**
 * File helpers shared by the toolkit's modules.
 */
public class FileUtility {

    /**
     * The separator of this machine's file names, "/" or "\".
     */
    public static String getFileSeparator() {
        return File.separator;
    }

    /**
     * Opens the named file for reading. The caller closes the stream.
     */
    public static InputStream readFileStream(String fileName) throws FileNotFoundException {
        return new FileInputStream(fileName);
    }

    /**
     * Makes the folder with its missing parents. An existing folder is left as it is.
     */
    public static void createDir(String dirName) {
        File dir = new File(dirName);
        if (!dir.exists()) {
            dir.mkdirs();
        }
    }
}
