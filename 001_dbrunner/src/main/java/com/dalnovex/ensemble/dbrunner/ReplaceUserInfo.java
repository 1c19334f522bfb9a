package com.dalnovex.ensemble.dbrunner;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;

/**
 * Replaces text in a file in place by reading the whole file, replacing every match and writing it
 * back.
 */
public class ReplaceUserInfo {
    /**
     * @Title: read
     * @Description: 读文件和替换关键字方法
     * @param file
     * @param oldWord
     * @param newWord
     * @return 
     */
    public String read(File file, String oldWord, String newWord) {
        StringBuffer stringBuffer = new StringBuffer();
        String line = "";
        try {
            /**文件编码需要注意**/
            BufferedReader bufferedReader = new BufferedReader(new FileReader(file));
            while ((line = bufferedReader.readLine()) != null) {
                stringBuffer.append(line + "\n");
            }
            bufferedReader.close();
        } catch (Exception e) {
            e.printStackTrace();
            // Null, so that work leaves a file it could not read whole as it is.
            return null;
        }
        return changeWord(stringBuffer.toString(), oldWord, newWord);
    }
    /**
     * @Title: write
     * @Description: 写文件方法
     * @param con
     * @param file
     * @return 
     */
    public boolean write(String con, File file) {
        try {
            BufferedWriter bufferedWriter = new BufferedWriter(new FileWriter(file));
            bufferedWriter.write(con);
            bufferedWriter.flush();
            bufferedWriter.close();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
    /**
     * @Title: changeWord
     * @Description: 替换关键字方法
     * @param con
     * @param oldWord
     * @param newWord
     * @return 
     */
    public String changeWord(String con, String oldWord, String newWord) {
        // oldWord is a regular expression and newWord a replacement string. Regex metacharacters
        // in oldWord, and "$" or "\" in newWord, are not taken literally.
        return con.replaceAll(oldWord, newWord);
    }
    /**
     * @Title: work
     * @Description: 替换工作方法
     * @param file
     * @param oldWord
     * @param newWord 
     */
    public void work(File file, String oldWord, String newWord) {
        String con = read(file, oldWord, newWord);
        if (con != null) {
            write(con, file);
        }
    }
}
