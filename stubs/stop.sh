#!/bin/bash
# Stops what stubs/start.sh started.
cd "$(dirname "$0")/.."
B=${BUILD_DIR:-target}
[ -f $B/backend.pid ] && kill "$(cat $B/backend.pid)" 2>/dev/null; rm -f $B/backend.pid
XMPP_BUILD_DIR=$B bash stubs/prosody/stop.sh
