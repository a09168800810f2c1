#!/bin/bash
# Starts the stand-ins the app talks to, on this machine: Prosody (XMPP, 127.0.0.1:5222) and the
# HTTP backend stand-in with its XMPP relay (127.0.0.1:8090). Needs `mvn -B test-compile` first.
# Stop them with stubs/stop.sh.
set -euo pipefail
cd "$(dirname "$0")/.."
B=${BUILD_DIR:-target}
export XMPP_BUILD_DIR=$B
bash stubs/prosody/start.sh
mvn -B -q -o dependency:build-classpath -Dmdep.outputFile=$B/classpath.txt -Dbuild.dir=$PWD/$B >/dev/null
nohup java -Djavax.net.ssl.trustStore=$B/xmpp-truststore.jks -Djavax.net.ssl.trustStorePassword=changeit \
  --add-exports java.base/sun.security.util=ALL-UNNAMED -Dbackend.log=$B/backend.log \
  -cp "$B/test-classes:$B/classes:$(cat $B/classpath.txt)" stubs.backend.Backend 8090 \
  > $B/backend.out 2>&1 &
echo $! > $B/backend.pid
for i in $(seq 1 60); do
  grep -q "listening" $B/backend.out 2>/dev/null && { echo "backend stand-in on 127.0.0.1:8090"; exit 0; }
  kill -0 "$(cat $B/backend.pid)" 2>/dev/null || break
  sleep 0.5
done
cat $B/backend.out; exit 1
