-- Stand-in XMPP server for tests: Debian's prosody on 127.0.0.1:5222 for the domain chat.example,
-- STARTTLS required as the app requires. start.sh sets XMPP_RUN (data, pid, log and the
-- certificate) and XMPP_STUBS (this folder, for mod_relay_admin).
run_as_root = true
interfaces = { "127.0.0.1" }
c2s_ports = { 5222 }
s2s_ports = { }
data_path = ENV_XMPP_RUN .. "/data"
pidfile = ENV_XMPP_RUN .. "/prosody.pid"
log = { info = ENV_XMPP_RUN .. "/prosody.log" }
plugin_paths = { ENV_XMPP_STUBS }
modules_enabled = { "roster", "saslauth", "tls", "disco", "ping", "posix", "relay_admin" }
modules_disabled = { "s2s" }
authentication = "internal_hashed"
c2s_require_encryption = true
storage = "internal"
certificates = ENV_XMPP_RUN

VirtualHost "chat.example"
ssl = { certificate = ENV_XMPP_RUN .. "/chat.example.crt", key = ENV_XMPP_RUN .. "/chat.example.key" }
