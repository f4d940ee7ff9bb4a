-- Example main script for the two plugins, run in either app with the ad server stand-in.
local ads = require "RalbeVia.ads.jalrolia"
local function listener(event)
	print("ad event: name=" .. tostring(event.name) .. " response=" .. tostring(event.response)
		.. " isError=" .. tostring(event.isError) .. " provider=" .. tostring(event.provider))
end
print("init: " .. tostring(ads.init("jalrolia", ads.testAppId, listener)))
print("second init: " .. tostring(ads.init("jalrolia", ads.testAppId, listener)))
ads.show("banner", "main", { x = 0, y = 0, w = 320, h = 50 })
ads.show("fullscreen", "main")
print("getPluginVersion: " .. require("plugin.sponsorpay").getPluginVersion())
