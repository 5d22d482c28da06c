-- Rocket (league 3, goalkeeper 5), SHOOT state: he shakes on the spot with a flame under him, then
-- flies to where the ball crosses the goal line, stretched to the ball's flight time.
-- Globals set by ScriptedAnimation: centerX, goalKeeperX (target x), goalKeeperCurrentX/Y (the
-- skeleton), lowAnimHandBodyDiffX, lowAnimHandGroundDiffY, animationTime.
local step = 0
local events = {}
local baseX = 0

function reset()
    step = 0
    events = {}
    baseX = centerX or 0
end

function getAnimation()
    step = step + 1
    local diff = (goalKeeperX or baseX) - baseX
    if step == 1 then
        table.insert(events, {"net.renroria.mobile.goal.core.event.RocketEvent"})
        return {animationName = "roket_kalkis", flip = diff < 0}
    elseif step == 2 then
        local toHand = diff
        if math.abs(diff) > lowAnimHandBodyDiffX then
            toHand = diff - (diff < 0 and -1 or 1) * lowAnimHandBodyDiffX
        end
        if math.abs(toHand) < 1 then
            toHand = diff < 0 and -1 or 1
        end
        return {animationName = "roket_uc", flip = diff < 0, scaleMove = true, keyframe = 0.5,
            diffXNormalizedToHand = toHand, animHandGroundDiffY = lowAnimHandGroundDiffY, scaleTime = true}
    end
    table.insert(events, {"net.renroria.mobile.goal.core.event.StopRocketEvent"})
    return nil
end

-- The skeleton stays at its start; only the shaking moves it a little.
function getPosition()
    if step == 1 then
        return baseX + math.sin((animationTime or 0) * 60) * 2
    end
    return baseX
end

function getSprites()
    if step == 1 then
        return {{name = "roket_alev", x = goalKeeperCurrentX, y = goalKeeperCurrentY + 10,
            scale = 1, alpha = 1, rotation = 0}}
    end
    return nil
end

function fetchEvent()
    if #events > 0 then
        return table.remove(events, 1)
    end
    return nil
end
