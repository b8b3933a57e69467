#!/usr/bin/env bash
# Builds the app and its tests (once) and prints the class path of tools/start.sh and tools/server.sh.
set -euo pipefail
cd "$(dirname "$0")/.."
mvn -q -B test-compile >&2
[ target/classpath.txt -nt pom.xml ] || mvn -q -B dependency:build-classpath -Dmdep.includeScope=test -Dmdep.outputFile=target/classpath.txt >&2
echo "target/test-classes:target/classes:$(cat target/classpath.txt)"
