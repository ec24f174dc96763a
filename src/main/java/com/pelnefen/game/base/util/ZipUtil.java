/*
 * Extracts a zip file entry by entry into a directory and reports success as a boolean; any I/O
 * error or refused entry yields false, with entries already written left on disk.
 */
package com.pelnefen.game.base.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ZipUtil {
    /**
     * Unpacks the zip into the target dir; entries that would land outside it are refused.
     */
    public static boolean unzipFile(String zipPath, String targetDir) {
        ZipInputStream in = null;
        try {
            // Canonical so it compares like-for-like with each entry's canonical path.
            File target = new File(targetDir).getCanonicalFile();
            in = new ZipInputStream(new FileInputStream(zipPath));
            byte[] buf = new byte[8192];
            ZipEntry entry;
            while ((entry = in.getNextEntry()) != null) {
                File file = new File(target, entry.getName()).getCanonicalFile();
                // The trailing separator stops a sibling such as games2 passing for games; an
                // entry like ../x, or one naming the target itself, fails this test.
                if (!file.getPath().startsWith(target.getPath() + File.separator)) {
                    return false;
                }
                if (entry.isDirectory()) {
                    file.mkdirs();
                    continue;
                }
                file.getParentFile().mkdirs();
                OutputStream out = new FileOutputStream(file);
                try {
                    int n;
                    // read returns -1 at the end of the current entry, ending this loop.
                    while ((n = in.read(buf)) > 0) {
                        out.write(buf, 0, n);
                    }
                } finally {
                    out.close();
                }
            }
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            IOUtil.closeAll(in);
        }
    }
}
