-- Stand-in for the Oracle script: the same account in PostgreSQL's dialect, with a schema of its own.
CREATE USER change_user PASSWORD 'change_pwd';
CREATE SCHEMA change_user AUTHORIZATION change_user;
ALTER USER change_user SET default_tablespace = spaceName;
ALTER USER change_user SET temp_tablespaces = spaceTemp;
