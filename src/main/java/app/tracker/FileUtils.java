/*
 * Thin instance wrappers over java.io.File for existence checks, path conversion and size lookup.
 */
package app.tracker;

import java.io.File;

// 文件工具类
class FileUtils {

    // 判断文件是否存在
    public boolean exists(File file) {
        return file.exists();
    }

    // 将路径转换为File对象
    public File toFile(String path) {
        return new File(path);
    }

    // 获取文件大小
    public long length(File file) {
        return file.length();
    }
}
