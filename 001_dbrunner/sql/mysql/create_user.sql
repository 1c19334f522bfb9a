CREATE DATABASE change_user DEFAULT CHARACTER SET utf8mb4;
CREATE USER 'change_user'@'localhost' IDENTIFIED BY 'change_pwd';
GRANT ALL PRIVILEGES ON change_user.* TO 'change_user'@'localhost';
