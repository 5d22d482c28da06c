-- Dr. X (league 3, goalkeeper 8), PREPARE state: his ray gun shrinks the ball. The BallScaleEvent
-- carries the new scale as JSON; the keeper hops at the shot (shiftY at shiftTime).
local step = 0
local events = {}

function reset()
    step = 0
    events = {}
end

function getAnimation()
    step = step + 1
    if step == 1 then
        local scale = 0.7 + math.random() * 0.3
        table.insert(events, {"net.renroria.mobile.goal.core.event.BallScaleEvent",
            string.format('{"ballScale":%.2f}', scale)})
        return {animationName = "ates_et", shiftX = 0, shiftY = 10, shiftTime = 0.4}
    end
    return nil
end

function fetchEvent()
    if #events > 0 then
        return table.remove(events, 1)
    end
    return nil
end
