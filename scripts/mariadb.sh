#!/usr/bin/env bash
# Installs MariaDB where it is missing, starts it where it is not running, creates the database
# reseng_main with the account webuser/webuser and (re)loads the schema of reseng.
set -e
cd "$(dirname "$0")/.."
if [ ! -x /usr/sbin/mariadbd ]; then
	apt-get update -q
	DEBIAN_FRONTEND=noninteractive apt-get install -y -q mariadb-server mariadb-client
fi
if ! mariadb-admin ping >/dev/null 2>&1; then
	mkdir -p /run/mysqld && chown mysql:mysql /run/mysqld
	start-stop-daemon --start --oknodo --background --exec /usr/sbin/mariadbd
	for i in $(seq 60); do mariadb-admin ping >/dev/null 2>&1 && break; sleep 1; done
fi
mariadb -uroot <<'SQL'
CREATE DATABASE IF NOT EXISTS reseng_main;
CREATE USER IF NOT EXISTS 'webuser'@'localhost' IDENTIFIED BY 'webuser';
CREATE USER IF NOT EXISTS 'webuser'@'%' IDENTIFIED BY 'webuser';
GRANT ALL PRIVILEGES ON reseng_main.* TO 'webuser'@'localhost';
GRANT ALL PRIVILEGES ON reseng_main.* TO 'webuser'@'%';
FLUSH PRIVILEGES;
SQL
schema=reseng/src/main/resources/reseng-schema.sql
if [ -f "$schema" ]; then
	mariadb -uroot reseng_main < "$schema"
fi
echo "MariaDB ready: database reseng_main, account webuser"
