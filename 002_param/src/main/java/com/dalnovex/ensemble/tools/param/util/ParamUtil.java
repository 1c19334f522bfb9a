package com.dalnovex.ensemble.tools.param.util;

import com.dalnovex.ensemble.tools.common.ShellType;

import java.io.File;
import java.net.URL;

import org.apache.commons.io.FileUtils;

/**
 * <p>
 * 类 名 称：ParamUtil
 * </p>
 * <p>
 * 类 描 述：参数工具类
 * </p>
 */
public class ParamUtil {

    /**
     * 描述：获取配置文件
     * 
     * @param fileName
     *            文件名，bat 下执行去工程根目录下conf文件夹获取，IDEA 下执行去类路径获取
     * @param shellType
     *            执行方式
     * @return File 所在文件对象，其他执行方式返回 null
     */
    public static File getConfigFile(String fileName, ShellType shellType) {
        // A null shellType throws here, since equals is called on it.
        if (shellType.equals(ShellType.BAT)) {
            // window 下执行bat
            URL url = ParamUtil.class.getResource("/");// 返回目录所在classPath
            File lib = FileUtils.toFile(url);// 解码路径中的空格和中文
            // The parent of the classpath root is taken as the project root, which holds the conf
            // folder.
            File root = lib.getParentFile();// 获取上层目录
            return new File(root.getAbsolutePath() + "\\conf\\" + fileName);

        } else if (shellType.equals(ShellType.IDEA))
            // IDE 下从类路径获取
            return FileUtils.toFile(ParamUtil.class.
                    getClassLoader().
                    getResource(fileName));
        // Any other shell type yields null, so callers must check.
        return null;
    }
}
