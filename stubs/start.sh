#!/bin/bash
# Start command: creates and fills the userlinkdata database, starts the stand-ins (stub_server.py
# for the news feed and captcha verify, a printing SMTP sink on 127.0.0.1:2525) and serves the
# app at http://localhost:8080/ with mvn jetty:run. Extra arguments go to mvn.
set -e
cd "$(dirname "$0")/.."
export PGOPTIONS="-c client_min_messages=warning"
PSQL="psql -h 127.0.0.1 -p 5432 -U postgres -v ON_ERROR_STOP=1 -q"
if [ -z "$($PSQL -d postgres -tAc "SELECT 1 FROM pg_database WHERE datname = 'userlinkdata'")" ]; then
	$PSQL -d postgres -c "CREATE DATABASE userlinkdata"
fi
$PSQL -d userlinkdata -f src/main/resources/schema.sql
$PSQL -d userlinkdata -f stubs/seed.sql > /dev/null
python3 stubs/stub_server.py 8090 &
STUB=$!
python3 -W ignore -m smtpd -n -c DebuggingServer 127.0.0.1:2525 &
SMTP=$!
trap 'kill $STUB $SMTP 2>/dev/null' EXIT
mvn jetty:run -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=8090 "$@"
