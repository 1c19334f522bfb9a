package com.dalnovex.ensemble.tools.param.util;

/** 
 * <p>
 * 类 名 称：GeneratorUtility
 * </p>
 * <p>
 * 类 描 述：代码生成器公共类
 * </p>
 * 
 */ 
public class GeneratorUtility {

    /** 表名所在行 */
    public static final int  ROW_TABLE     = 0;

    /** 字段所在行 */
    public static final int  ROW_COLUMN    = 2;

    /** 字段描述所在行 */
    public static final int  ROW_COL_DESC  = 1;

    /** NULL 所在行 */
    public static final int  ROW_IS_NULL   = 3;

    /** 数据类型所在行 */
    public static final int  ROW_DATA_TYPE = 3;

    /** 实际数据行 */
    public static final int  ROW_DATA      = 4;

    /** YES 字符串 */
    public static final String STR_YES      = "YES";

    /** NO 字符串 */
    public static final String STR_NO       = "NO";

    /** NULL 字符串 */
    public static final String STR_NULL     = "NULL";

    /** 非空 */
    public static final String IS_NOT_NULL  = "Not NULL";

    /** 可空 */
    public static final String IS_NULL      = "NULL";
    
    /** 高度 */
    public static final int HEIGHT_2 = 700;
}
