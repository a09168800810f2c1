#!/bin/bash
# Stops the stand-in XMPP server started by start.sh (same $XMPP_BUILD_DIR).
set -uo pipefail
here="$(cd "$(dirname "$0")" && pwd)"
pidfile="${XMPP_BUILD_DIR:-$here/../../target}/prosody/prosody.pid"
if [ ! -f "$pidfile" ] || ! kill -0 "$(cat "$pidfile")" 2>/dev/null; then
    echo "prosody not running"
    rm -f "$pidfile"
    exit 0
fi
pid="$(cat "$pidfile")"
kill "$pid"
for _ in $(seq 1 50); do
    kill -0 "$pid" 2>/dev/null || { rm -f "$pidfile"; echo "prosody stopped"; exit 0; }
    sleep 0.2
done
kill -9 "$pid" 2>/dev/null
rm -f "$pidfile"
echo "prosody killed"
