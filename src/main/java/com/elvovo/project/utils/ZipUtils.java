/*
 * Extracts a zip archive entry by entry into a target directory, creating folders as needed and
 * reporting success as a boolean.
 */
package com.elvovo.project.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * 解压下载的资源包
 */
public class ZipUtils {

    /**
     * 把 zip 解到 outPath 目录（已有的同名文件被覆盖）
     *
     * @return 全部解完返回 true，出错返回 false
     */
    public static boolean UnZipFolderFinish(String zipFile, String outPath) {
        File outDir = new File(outPath);
        try (ZipInputStream zis = new ZipInputStream(new FileInputStream(zipFile))) {
            // The trailing separator means a sibling such as "out2" does not count as inside
            // "out".
            String root = outDir.getCanonicalPath() + File.separator;
            byte[] buffer = new byte[8192];
            ZipEntry entry;
            while ((entry = zis.getNextEntry()) != null) {
                File target = new File(outDir, entry.getName());
                // An entry like "../x" resolves outside outPath and stops the extraction with
                // false; files written before it remain.
                if (!target.getCanonicalPath().startsWith(root)) {
                    return false;
                }
                if (entry.isDirectory()) {
                    target.mkdirs();
                    continue;
                }
                // Parent folders are created here because archives may omit directory entries.
                target.getParentFile().mkdirs();
                try (OutputStream os = new FileOutputStream(target)) {
                    int len;
                    // read returns -1 at the end of the current entry, not at the end of the
                    // archive.
                    while ((len = zis.read(buffer)) != -1) {
                        os.write(buffer, 0, len);
                    }
                }
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
