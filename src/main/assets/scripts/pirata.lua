-- Pirata Mojado (league 2, goalkeeper 12), PREPARE state: a spell that shrinks the goal a little
-- before every shot. The GoalScaleEvent carries its scale as JSON.
local step = 0
local events = {}

function reset()
    step = 0
    events = {}
end

function getAnimation()
    step = step + 1
    if step == 1 then
        local scale = 0.8 + math.random() * 0.2
        table.insert(events, {"net.renroria.mobile.goal.core.event.PirataStartEvent"})
        table.insert(events, {"net.renroria.mobile.goal.core.event.GoalScaleEvent",
            string.format('{"goalScaleX":%.2f,"goalScaleY":%.2f}', scale, scale)})
        return {animationName = "kale_kucult"}
    end
    return nil
end

function fetchEvent()
    if #events > 0 then
        return table.remove(events, 1)
    end
    return nil
end
