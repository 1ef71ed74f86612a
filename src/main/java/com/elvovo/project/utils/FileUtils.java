package com.elvovo.project.utils;

import android.util.Log;

import java.io.File;

public class FileUtils {
    /**
     * Returns false when the path is missing, is a directory, or cannot be deleted.
     */
    public static boolean deleteSingleFile(String filePath) {
        File file = new File(filePath);
        // 如果文件路径所对应的文件存在，并且是一个文件，则直接删除
        if (file.exists() && file.isFile()) {
            if (file.delete()) {
                Log.e("TAG", "删除单个文件成功");
                return true;
            } else {
                Log.e("TAG", "删除单个文件失败");
                return false;
            }
        } else {
            Log.e("TAG", "删除单个文件失败，不存在");
            return false;
        }
    }

    /**
     * Deletes the whole tree depth-first. It stops at the first failure and returns false, which
     * can leave the tree partly deleted.
     */
    public static boolean deleteDirectory(String filePath) {
        File dirFile = new File(filePath);
        //如果dir对应的文件不存在，或者不是一个目录，则退出
        if (!dirFile.exists() || !dirFile.isDirectory()) {
            return false;
        }
        boolean flag = true;
        // 删除文件夹下的所有文件(包括子目录)
        File[] files = dirFile.listFiles();
        // null when the folder cannot be read: it cannot be emptied either
        if (files == null)
            return false;
        for (int i = 0; i < files.length; i++) {
            //删除子文件
            if (files[i].isFile()) {
                flag = deleteSingleFile(files[i].getAbsolutePath());
                if (!flag)
                    break;
            } //删除子目录
            else {
                flag = deleteDirectory(files[i].getAbsolutePath());
                if (!flag)
                    break;
            }
        }
        if (!flag)
            return false;
        //删除当前目录
        if (dirFile.delete()) {
            return true;
        } else {
            return false;
        }
    }


    /**
     * Integer division truncates at each step. For example, 1536 gives "1K", 1536 KB in bytes
     * gives "1.50M", 1065 KB in bytes gives "1.04M", and 1536 MB in bytes gives "1.50G".
     */
    public static String getPrintSize(long size) {
        //如果字节数少于1024，则直接以B为单位，否则先除于1024
        if (size < 1024) {
            return String.valueOf(size) + "B";
        } else {
            size = size / 1024;
        }
        //单位为KB，少于1024时以K为单位
        if (size < 1024) {
            return String.valueOf(size) + "K";
        }
        //单位为MB，保留两位小数
        if (size / 1024 < 1024) {
            // Keeps hundredths of a MB as an integer. For example, 1536 KB × 100 / 1024 gives 150,
            // which is shown as "1.50M".
            size = size * 100 / 1024;
            return String.valueOf(size / 100) + "." + (size % 100 < 10 ? "0" : "") + String.valueOf(size % 100) + "M";
        } else {
            size = size / 1024 * 100 / 1024;
        }
        //单位为GB，保留两位小数
        return String.valueOf(size / 100) + "." + (size % 100 < 10 ? "0" : "") + String.valueOf(size % 100) + "G";

    }
}
