<#-- Internal clients: one INSERT a client, the columns named as ClientSqlGenerstor's ClientArr. An
     empty value is NULL. -->
<#assign names = ["client_key", "client_no", "ch_client_name", "client_short", "document_type", "document_id",
    "iss_country", "expiry_date", "contact_tel", "address", "country", "state", "city", "dist_code", "postal_code"]>
<#list tables as client>
INSERT INTO CLIENT (<#list names as name>${name}<#sep>, </#list>) VALUES (<#list names as name><#if client[name]?has_content>'${client[name]?replace("'", "''")}'<#else>NULL</#if><#sep>, </#list>);
</#list>
