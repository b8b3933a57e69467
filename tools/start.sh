#!/usr/bin/env bash
# Starts the app from its launcher (SplashActivity) in Robolectric, its host here, and reads a user's
# commands from standard input (see README). Usage: tools/start.sh [SERVER_URL]
# Without SERVER_URL it starts a web service replacement of its own for this run. The replacement also answers
# WeChat's sign-in addresses and serves the WeChat and QQ accounts' pictures.
set -euo pipefail
cd "$(dirname "$0")/.."
CP=$(bash tools/classpath.sh </dev/null)
URL=${1:-}
if [ -z "$URL" ]; then
  PORT=$(python3 -c 'import socket; s=socket.socket(); s.bind(("127.0.0.1",0)); print(s.getsockname()[1])')
  java -Djava.awt.headless=true -cp "$CP" stubserver.StubServer "$PORT" >/dev/null &
  SERVER=$!
  trap 'kill $SERVER 2>/dev/null' EXIT
  URL="http://127.0.0.1:$PORT/"
  for _ in $(seq 100); do (exec 3<>"/dev/tcp/127.0.0.1/$PORT") 2>/dev/null && break; sleep 0.1; done
fi
mkdir -p /data/data/com.NorvoZa/databases
java -Djava.awt.headless=true -Dnorvoza.server.url="$URL" -Dnorvoza.wechat.url="$URL" -Dnorvoza.qq.url="$URL" -Drobolectric.usePreinstrumentedJars=false --add-opens java.base/java.io=ALL-UNNAMED \
  -Dmaven.repo.local="${MAVEN_REPO:-$HOME/.m2/repository}" \
  -cp "$CP" org.junit.runner.JUnitCore com.NorvoZa.AppConsole
