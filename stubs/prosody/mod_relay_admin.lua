-- Stand-in server side of the relay: lets the account servicer of this host create accounts, set
-- their passwords, make two users friends (roster items with subscription both, each way) or part
-- them, ask whether two users are friends (result, or error item-not-found / forbidden) and
-- whether a user is online (result, or error item-not-found).
local rm = require "core.rostermanager";
local um = require "core.usermanager";
local st = require "util.stanza";

local xmlns = "stub:relay-admin";
local host = module.host;

local function from_servicer(origin)
	return origin.type == "c2s" and origin.username == "servicer" and origin.host == host;
end

local function set_item(user, contact, both)
	local roster = rm.load_roster(user, host);
	local contact_jid = contact .. "@" .. host;
	roster[contact_jid] = both and { subscription = "both", groups = {} } or nil;
	rm.save_roster(user, host, roster, contact_jid);
	rm.roster_push(user, host, contact_jid);
	if both then
		-- the contact's online resources tell user their presence now
		module:send(st.presence({ type = "probe", from = user .. "@" .. host, to = contact_jid }));
	end
end

module:hook("iq-set/host/" .. xmlns .. ":account", function (event)
	local origin, stanza = event.origin, event.stanza;
	if not from_servicer(origin) then return origin.send(st.error_reply(stanza, "auth", "forbidden")); end
	local tag = stanza.tags[1];
	if um.user_exists(tag.attr.user, host) then um.delete_user(tag.attr.user, host); end
	local ok, err = um.create_user(tag.attr.user, tag.attr.password, host);
	if not ok then return origin.send(st.error_reply(stanza, "wait", "internal-server-error", err)); end
	return origin.send(st.reply(stanza));
end);

module:hook("iq-set/host/" .. xmlns .. ":password", function (event)
	local origin, stanza = event.origin, event.stanza;
	if not from_servicer(origin) then return origin.send(st.error_reply(stanza, "auth", "forbidden")); end
	local ok, err = um.set_password(stanza.tags[1].attr.user, stanza.tags[1].attr.password, host);
	if not ok then return origin.send(st.error_reply(stanza, "cancel", "item-not-found", err)); end
	return origin.send(st.reply(stanza));
end);

module:hook("iq-set/host/" .. xmlns .. ":friends", function (event)
	local origin, stanza = event.origin, event.stanza;
	if not from_servicer(origin) then return origin.send(st.error_reply(stanza, "auth", "forbidden")); end
	local a, b, both = stanza.tags[1].attr.a, stanza.tags[1].attr.b, stanza.tags[1].attr.state == "both";
	set_item(a, b, both);
	set_item(b, a, both);
	return origin.send(st.reply(stanza));
end);

module:hook("iq-get/host/" .. xmlns .. ":friends", function (event)
	local origin, stanza = event.origin, event.stanza;
	if not from_servicer(origin) then return origin.send(st.error_reply(stanza, "auth", "forbidden")); end
	local a, b = stanza.tags[1].attr.a, stanza.tags[1].attr.b;
	if not um.user_exists(b, host) then return origin.send(st.error_reply(stanza, "cancel", "item-not-found")); end
	local item = rm.load_roster(a, host)[b .. "@" .. host];
	if not (item and item.subscription == "both") then return origin.send(st.error_reply(stanza, "auth", "forbidden")); end
	return origin.send(st.reply(stanza));
end);

module:hook("iq-get/host/" .. xmlns .. ":online", function (event)
	local origin, stanza = event.origin, event.stanza;
	if not from_servicer(origin) then return origin.send(st.error_reply(stanza, "auth", "forbidden")); end
	if not prosody.hosts[host].sessions[stanza.tags[1].attr.user] then
		return origin.send(st.error_reply(stanza, "cancel", "item-not-found"));
	end
	return origin.send(st.reply(stanza));
end);
