-- Example main script for com.obvilor.phrases: calls every function the app registers.
AdMediator = {}
function AdMediator.adresponse(response)
	print("AdMediator.adresponse: " .. tostring(response))
end
function dump(value)
	print("dump: " .. tostring(value))
end

plugin.sharing.show(function(event) end, "Phrase of the day\\nShared from Phrase Friends", "/data/data/com.obvilor.phrases/files/phrase.png")
jerichoUtils.showOffers("player-1")
jerichoUtils.chartboostInit()
jerichoUtils.chartboostInterstitial()
jerichoUtils.playhavenInit()
jerichoUtils.playhavenInterstitial()
