-- Miner (league 2, goalkeeper 9), PREPARE state: he sinks into the ground and climbs out again.
-- Read by ScriptedAnimation: getAnimation gives the next animation (nil when done), fetchEvent
-- gives one queued event a frame, getClipRectangle hides what is below the goal line.
local step = 0
local events = {}

function reset()
    step = 0
    events = {}
end

function getAnimation()
    step = step + 1
    if step == 1 then
        table.insert(events, {"net.renroria.mobile.goal.core.event.MinerInEvent"})
        return {animationName = "yere_gir"}
    elseif step == 2 then
        table.insert(events, {"net.renroria.mobile.goal.core.event.MinerOutEvent"})
        return {animationName = "yerden_cik", delay = 0.3}
    end
    return nil
end

function fetchEvent()
    if #events > 0 then
        return table.remove(events, 1)
    end
    return nil
end

-- x, y, width, height as fractions of the screen: everything above the screen's middle.
function getClipRectangle()
    return 0, 0.5, 1, 0.5
end
