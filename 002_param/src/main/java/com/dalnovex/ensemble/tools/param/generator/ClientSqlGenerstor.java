/*
 * Turns rows of an .xls sheet of internal clients into SQL files through a FreeMarker template.
 * readExcel loads the workbook and collects each row with a non-empty client number as a map keyed
 * by ClientArr. MakeSqlFile then calls route to split those maps into levelCount groups by the
 * last two digits of client_no, and writes one file per group. StartWork runs the two steps in
 * that order, because MakeSqlFile only sees rows that are already gathered in clientValues.
 */
package com.dalnovex.ensemble.tools.param.generator;

import com.dalnovex.ensemble.tools.common.TableHelper;
import com.dalnovex.ensemble.tools.param.util.SqlTemplateUtility;
import com.dalnovex.ensemble.tools.util.FileUtility;

import freemarker.template.Template;
import freemarker.template.TemplateException;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.commons.io.output.FileWriterWithEncoding;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;

public class ClientSqlGenerstor {
    private String filePath;
    private String paramDir;
    private int sheetIndex;//excel中具体的sheet下标
    /**
     * Number of groups that route splits the clients into, and so the number of SQL files written.
     */
    private int levelCount;
    private HSSFWorkbook wb;
    private List<HashMap<String, String>> clientValues;//内部户client的值
    /**
     * Map keys by column position: cell j of a row is stored under ClientArr[j], so the sheet's
     * columns must follow this order.
     */
    String ClientArr[]={"client_key", "client_no", "ch_client_name", "client_short","document_type","document_id","iss_country","expiry_date","contact_tel","address","country","state","city","dist_code","postal_code"};

    public ClientSqlGenerstor(String filePath,String paramDir,int sheetIndex,int levelCount) {
        clientValues=new ArrayList<>();
        this.filePath=filePath;
        this.sheetIndex=sheetIndex;
        this.levelCount=levelCount;
        this.paramDir=paramDir;
    }
    /**
     * 读取excel数据
     * @throws IOException
     */
    public void readExcel() throws IOException {
        // The stream is closed once the workbook is built, and wb keeps the parsed sheets in
        // memory.
        try (InputStream inputStream = FileUtility.readFileStream(filePath)) {
            wb = new HSSFWorkbook(inputStream);
        }
        HSSFSheet sheet = wb.getSheetAt(sheetIndex);
        TableHelper tableHelper = new TableHelper(sheet, 1);
        System.out.println("*************");
        for (int i = 0; i < tableHelper.getRowSize(); i++) {
            if(!"".equals(tableHelper.getCell(i, 1))) {//客户号不为空
                System.out.println(tableHelper.getRowAt(i));
                HashMap<String, String> hashMap=new HashMap<>();
                for (int j = 0; j < tableHelper.getColSize(); j++){//一行客户数据的各列汇总
                    String v=tableHelper.getCell(i, j);
                    hashMap.put(ClientArr[j],v);
                }
                // Each call appends to clientValues, so reading twice keeps both sets of rows.
                clientValues.add(hashMap);
            }
        }
    }

    /**
     * 按客户号后两位对客户数据分组
     * @param clientValues 所有客户数据
     * @return  各分组的客户数据
     */
    public List<List<HashMap>> route(List<HashMap<String, String>>clientValues,int levelCount){
        // Builds levelCount lists, where group i holds the clients whose last two client_no digits
        // modulo levelCount equal i. For example, client_no 10023457 with levelCount 2 gives 57 %
        // 2 = 1, so it lands in group 1 and later in client_level2.sql.
        List<List<HashMap>> clientLevels = new ArrayList<>();
        // Every client is scanned once per group, and with levelCount 0 the result is an empty
        // list.
        for (int i = 0; i < levelCount; i++) {
            List<HashMap> clientVals=new ArrayList<>();
            for (int j = 0; j < clientValues.size(); j++) {
                String client_no=clientValues.get(j).get("client_no");
                // Numbers that are null or shorter than two characters go into no group. A
                // non-numeric last pair makes Integer.parseInt throw NumberFormatException out of
                // route.
                if(client_no!=null&&client_no.length()>1){
                    client_no=client_no.substring(client_no.length()-2);
                    if(Integer.parseInt(client_no)%levelCount == i){
                        clientVals.add(clientValues.get(j));
                    }
                }
            }
            clientLevels.add(clientVals);
        }
        return clientLevels;
    }

    /**
     * Writes one gb2312-encoded file per group from org-client.ftl, and gives the group's client
     * maps to the template as tables.
     */
    public void MakeSqlFile(List<HashMap<String, String>>clientValues) {
        HashMap<String, Object> outMap = new HashMap<String, Object>();
        SqlTemplateUtility sqlTemplateUtility = new SqlTemplateUtility();
        Template template = sqlTemplateUtility.getTemplate("org-client.ftl");
        FileUtility.createDir(paramDir);
        String sqlFileName;
        List<List<HashMap>> clientLevels=route(clientValues,this.levelCount);//按levelCount分组，每组生成一个sql文件
        for (int i = 0; i < clientLevels.size(); i++) {
            // Files are numbered from 1 and joined to paramDir by plain concatenation, so paramDir
            // must end with a separator.
            sqlFileName="client_level"+(i+1)+".sql";
            // outMap is reused across groups, so this put replaces the previous group's list.
            outMap.put("tables", clientLevels.get(i));
            System.out.println("*************");
            try {
                try (FileWriterWithEncoding writer = new FileWriterWithEncoding(paramDir + sqlFileName, "gb2312")) {
                    template.process(outMap, writer);
                }
            } catch (TemplateException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Runs the whole job: it collects the sheet rows, then writes the grouped SQL files.
     */
    public void StartWork(){
        try {
            readExcel();
        } catch (IOException e) {
            e.printStackTrace();
            // No SQL files are written from a sheet that could not be read.
            return;
        }
        MakeSqlFile(clientValues);
    }

    public static void main(String[] args){
        // Reads sheet 0 and splits the clients into two groups, so two SQL files are written.
        ClientSqlGenerstor clientSqlGenerstor=new ClientSqlGenerstor(
                "F:\\index - 216\\internal_client.xls",
                "F:\\A\\",
                0,2);
        clientSqlGenerstor.StartWork();
    }

}
