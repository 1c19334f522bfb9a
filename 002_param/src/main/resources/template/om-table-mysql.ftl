<#-- OM tables for MySQL. Lines end with nextline only. A default arrives bare from MySQL and is
     quoted here; MariaDB gives it quoted already, and NULL for none. -->
<#assign unsized = ["DATE", "DATETIME", "TIMESTAMP", "TIME"]>
-- Ensemble OM tables${nextline}<#rt>
-- Created: ${createDate}${nextline}<#rt>
-- Database: ${dataBaseVersion}${nextline}<#rt>
<#list tables as table>
<#assign keys = table.columns?filter(c -> c.primaryKey! == "'Y'")>
${nextline}CREATE TABLE ${table.tableName} (${nextline}<#rt>
<#list table.columns as column>
    ${column.columnName} ${column.dataTypeName}<#rt>
<#if !unsized?seq_contains(column.dataTypeName)>(${column.columnSize}<#if column.decimalDigits != 0>,${column.decimalDigits}</#if>)</#if><#rt>
<#if column.isNullAble == "NO"> NOT NULL</#if><#rt>
<#if column.columnDef?? && column.columnDef != "NULL"> DEFAULT <#if column.columnDef?starts_with("'")>${column.columnDef}<#else>'${column.columnDef}'</#if></#if><#rt>
<#if column.remarks?has_content> COMMENT '${column.remarks?replace("'", "''")}'</#if><#rt>
<#if column?has_next || keys?has_content>,</#if>${nextline}<#rt>
</#list>
<#if keys?has_content>
    PRIMARY KEY (<#list keys as key>${key.columnName}<#sep>, </#list>)${nextline}<#rt>
</#if>
)<#if table.tableRemarks?has_content> COMMENT = '${table.tableRemarks?replace("'", "''")}'</#if>;${nextline}<#rt>
</#list>
