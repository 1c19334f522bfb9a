<#-- OM tables for Oracle. Lines end with nextline only. A default arrives quoted from Oracle. -->
<#assign unsized = ["DATE", "CLOB", "BLOB"]>
-- Ensemble OM tables${nextline}<#rt>
-- Created: ${createDate}${nextline}<#rt>
-- Database: ${dataBaseVersion}${nextline}<#rt>
<#list tables as table>
<#assign keys = table.columns?filter(c -> c.primaryKey! == "'Y'")>
${nextline}CREATE TABLE ${table.tableName} (${nextline}<#rt>
<#list table.columns as column>
    ${column.columnName} ${column.dataTypeName}<#rt>
<#if !unsized?seq_contains(column.dataTypeName)>(${column.columnSize}<#if column.decimalDigits != 0>,${column.decimalDigits}</#if>)</#if><#rt>
<#if column.columnDef?has_content> DEFAULT ${column.columnDef?trim}</#if><#rt>
<#if column.isNullAble == "NO"> NOT NULL</#if><#rt>
<#if column?has_next || keys?has_content>,</#if>${nextline}<#rt>
</#list>
<#if keys?has_content>
    CONSTRAINT PK_${table.tableName} PRIMARY KEY (<#list keys as key>${key.columnName}<#sep>, </#list>)${nextline}<#rt>
</#if>
);${nextline}<#rt>
<#if table.tableRemarks?has_content>
COMMENT ON TABLE ${table.tableName} IS '${table.tableRemarks?replace("'", "''")}';${nextline}<#rt>
</#if>
<#list table.columns as column>
<#if column.remarks?has_content>
COMMENT ON COLUMN ${table.tableName}.${column.columnName} IS '${column.remarks?replace("'", "''")}';${nextline}<#rt>
</#if>
</#list>
</#list>
