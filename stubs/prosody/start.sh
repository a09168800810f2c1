#!/bin/bash
# Starts the stand-in XMPP server (Debian's prosody, config prosody.cfg.lua beside this script) on
# 127.0.0.1:5222 for chat.example, with a fresh data dir. Makes once a self-signed certificate for
# chat.example (and 127.0.0.1) and a Java truststore holding it, registers the relay account
# servicer, starts prosody in the background and waits until 5222 answers.
# Files go under $XMPP_BUILD_DIR (default: target/ of the repository): prosody/ (data, pid, log,
# certificate) and xmpp-truststore.jks (password changeit).
set -euo pipefail
here="$(cd "$(dirname "$0")" && pwd)"
build="${XMPP_BUILD_DIR:-$here/../../target}"
mkdir -p "$build/prosody"
build="$(cd "$build" && pwd)"
export XMPP_RUN="$build/prosody" XMPP_STUBS="$here"
cfg="$here/prosody.cfg.lua"
crt="$XMPP_RUN/chat.example.crt"
key="$XMPP_RUN/chat.example.key"
store="$build/xmpp-truststore.jks"

if [ -f "$XMPP_RUN/prosody.pid" ] && kill -0 "$(cat "$XMPP_RUN/prosody.pid")" 2>/dev/null; then
    echo "prosody already running (pid $(cat "$XMPP_RUN/prosody.pid"))"
    exit 0
fi
if (exec 3<>/dev/tcp/127.0.0.1/5222) 2>/dev/null; then
    echo "port 5222 is taken by another server" >&2
    exit 1
fi
if [ ! -s "$crt" ] || [ ! -s "$key" ]; then
    openssl req -x509 -newkey rsa:2048 -nodes -days 3650 -subj "/CN=chat.example" \
        -addext "subjectAltName=DNS:chat.example,IP:127.0.0.1" \
        -keyout "$key" -out "$crt" 2>/dev/null
    rm -f "$store"
fi
if [ ! -s "$store" ]; then
    keytool -importcert -noprompt -alias chat.example -file "$crt" -keystore "$store" \
        -storetype JKS -storepass changeit >/dev/null 2>&1
fi

rm -rf "$XMPP_RUN/data"
mkdir -p "$XMPP_RUN/data"
prosodyctl --config "$cfg" register servicer chat.example servicer
setsid prosody --config "$cfg" -F >>"$XMPP_RUN/prosody.out" 2>&1 </dev/null &
pid=$!
for _ in $(seq 1 100); do
    if (exec 3<>/dev/tcp/127.0.0.1/5222) 2>/dev/null; then
        echo "prosody up on 127.0.0.1:5222 (pid $pid), truststore $store"
        exit 0
    fi
    if ! kill -0 "$pid" 2>/dev/null; then break; fi
    sleep 0.2
done
echo "prosody did not come up; see $XMPP_RUN/prosody.out and prosody.log" >&2
tail -n 20 "$XMPP_RUN/prosody.out" "$XMPP_RUN/prosody.log" >&2 2>/dev/null || true
kill "$pid" 2>/dev/null || true
exit 1
