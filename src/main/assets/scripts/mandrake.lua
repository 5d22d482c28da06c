-- Mandrake (league 3, goalkeeper 12), PREPARE state: his magic makes the goal smaller, larger or
-- normal again. The GoalScaleEvent comes first so that the MagicEvent's sound fits the change.
local step = 0
local events = {}
local scales = {0.8, 1.0, 1.2}

function reset()
    step = 0
    events = {}
end

function getAnimation()
    step = step + 1
    if step == 1 then
        local scale = scales[math.random(1, #scales)]
        table.insert(events, {"net.renroria.mobile.goal.core.event.GoalScaleEvent",
            string.format('{"goalScaleX":%.2f,"goalScaleY":%.2f}', scale, scale)})
        table.insert(events, {"net.renroria.mobile.goal.core.event.MagicEvent"})
        return {animationName = "buyu"}
    end
    return nil
end

function fetchEvent()
    if #events > 0 then
        return table.remove(events, 1)
    end
    return nil
end
