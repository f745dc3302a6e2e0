#!/usr/bin/env bash
# The start: the stub restaurant server with its sample data, then the app's launcher activity under
# Robolectric (the Android host here), with ApiClient pointed at the stub server.
set -euo pipefail
cd "$(dirname "$0")/.."
tools/deps.sh
PORT=${PORT:-8765}
python3 stubs/server.py "$PORT" stubs/sample.json &
stub=$!
trap 'kill $stub' EXIT
mvn -B -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false -Dnorvatia.api="http://127.0.0.1:$PORT"
