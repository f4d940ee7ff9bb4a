-- Example main script for com.obvilor.dinopayback: calls every function the app registers.
AdMediator = {}
function AdMediator.adresponse(response)
	print("AdMediator.adresponse: " .. tostring(response))
end
function dump(value)
	print("dump: " .. tostring(value))
end

plugin.sharing.show(function(event) end, "My dino score\\nShared from DinoPayback", "/data/data/com.obvilor.dinopayback/files/score.png")
jerichoUtils.showOffers("player-1")
jerichoUtils.chartboostInit()
jerichoUtils.chartboostInterstitial()
jerichoUtils.playhavenInterstitial()
