#!/usr/bin/env bash
# Starts the web service replacement (stubs/server) on 127.0.0.1:PORT (default 8080) and keeps it running.
set -euo pipefail
cd "$(dirname "$0")/.."
CP=$(bash tools/classpath.sh </dev/null)
exec java -Djava.awt.headless=true -cp "$CP" stubserver.StubServer "${1:-8080}"
