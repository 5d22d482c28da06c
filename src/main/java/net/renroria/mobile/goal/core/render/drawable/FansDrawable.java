/*
 * Draws a stadium crowd of seat rows filled with randomly chosen, randomly mirrored fans, and lets
 * callers raise or lower how many of them stand and animate. The constructor fills a fixed grid of
 * seats, leaves some of them empty, and sorts each row's draw order by fan type. Each draw call
 * eases the current standing share toward the target given to setStandingFanPercent and moves
 * random fans between the sitting and standing lists to match. It then paints seats and fans row
 * by row, followed by flash sprites. getFanPosition repeats the same layout math, so it depends on
 * the same screen width and y offset that drawing uses.
 */
package net.renroria.mobile.goal.core.render.drawable;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Random;

import net.renroria.mobile.goal.core.Constants;
import net.renroria.mobile.goal.core.GoalGame;
import net.renroria.mobile.goal.core.render.AbstractDrawable;
import net.renroria.mobile.goal.core.render.Layer;

public class FansDrawable extends AbstractDrawable {

    /**
     * Share of fans currently standing; draw moves it toward targetStandingFanPercent at one unit
     * per second of game time.
     */
    float standingFanPercent;
    float targetStandingFanPercent;
    float flashSpeedup = 1.0f;
    float time;
    /**
     * Seats per row, row 0 first; row 0 sits lowest because each row's y grows with its index.
     */
    int[] seatCounts = { 27, 26, 27, 26, 25, 26, 25, 24, 25};
    Vector2 seatTextureSize = new Vector2();
    Vector2 seatTotalSize = new Vector2();
    float seatHorizontalPadding = 2;
    /**
     * Negative, so a row's total height is less than the seat texture and consecutive rows
     * overlap.
     */
    float seatVerticalPadding = -7.6f;
    float scale = .85f;
    float shiftY = 95;

    Random r = new Random();

    List<FanInfo> sittingFans = new ArrayList<FanInfo>();
    List<FanInfo> standingFans = new ArrayList<FanInfo>();
    List<FanInfo> allFans = new ArrayList<FanInfo>();
    private Color shadowColor = new Color(Color.WHITE);
    private boolean flashEnabled = true;
    int fanTypeCount = Constants.FANS.length;

    /**
     * Per fan type, indexed by FanInfo.index: a cheering animation, a sitting frame and a scaled
     * draw size.
     */
    Animation<TextureRegion>[] animations = new Animation[fanTypeCount];
    TextureRegion[] sittings = new TextureRegion[fanTypeCount];
    Vector2[] fanSize = new Vector2[fanTypeCount];
    /**
     * Upper bound of a fan's random countdown before its first flash, counted in flashSpeedup
     * times the delta passed to draw.
     */
    private static final float FLASH_WAIT = 30.0f;
    Animation<TextureRegion> flash;
    Vector2 flashSize;
    TextureRegion seat1, seat2;

    int rowCount;
    FanInfo[][] fans;
    /**
     * For each row, the seat indices in the order their fans are drawn, sorted by fan type.
     */
    List<Integer>[] fanDrawIndexes;
    int maxRow;
    /**
     * Number of occupied seats; the standing count is taken as a fraction of it.
     */
    int totalFan;
    float width;

    private float y;

    public FansDrawable(Layer layer, TextureAtlas atlas, float resolutionScale) {
        super(layer);

        // Both are scaled before any size below is derived from them, so every pixel size follows
        // the resolution scale.
        scale *= resolutionScale;
        shiftY *= resolutionScale;

        for (int i = 0; i < fanTypeCount; i++) {
            Array<TextureAtlas.AtlasRegion> frames = atlas.findRegions(Constants.FANS[i]);
            animations[i] = new Animation(1 / 24.0f, frames);
            sittings[i] = atlas.findRegion(Constants.FANS[i] + "_sitting");
            // Animation frames are drawn at this same size, so the sitting region's dimensions set
            // the size for both poses.
            fanSize[i] = new Vector2(sittings[i].getRegionWidth() * scale, sittings[i].getRegionHeight() * scale);
        }
        flash = new Animation(1 / 24.0f, atlas.findRegions("fans/flash"));
        flashSize = new Vector2(flash.getKeyFrame(0).getRegionWidth() * scale, flash.getKeyFrame(0).getRegionHeight() * scale);

        seat1 = atlas.findRegion("fans/seat_color");
        seat2 = atlas.findRegion("fans/seat_color_dark");

        rowCount = seatCounts.length;
        fans = new FanInfo[rowCount][];
        fanDrawIndexes = new List[rowCount];
        for (int i : seatCounts) {
            maxRow = Math.max(rowCount, i);
        }

        for (int i = 0; i < rowCount; i++) {
            fans[i] = new FanInfo[seatCounts[i]];
            fanDrawIndexes[i] = new ArrayList<Integer>();
            for (int j = 0; j < seatCounts[i]; j++) {
                FanInfo fan = fans[i][j] = new FanInfo();
                fan.index = r.nextInt(fanTypeCount);
                fan.flip = r.nextBoolean();
                fan.animating = false;
                fan.timeShift = r.nextFloat()*4;
                fan.flashing = false;
                fan.flashWait = FLASH_WAIT * r.nextFloat();
                // At the row's ends sin is 0, so the product always stays below 0.4 and the end
                // seats are always empty. Where sin reaches 1 the factor is 0.9, so a seat is left
                // empty with probability 0.4/0.9, about 44%.
                if (r.nextDouble() * (0.4 + Math.sin(j * Math.PI / (seatCounts[i] - 1)) / 2) < 0.4) {
                    fan.index = -1; // Empty
                }
                // Every seat, empty or not, gets a draw index, so the row's drawing loop covers
                // all seats.
                fanDrawIndexes[i].add(new Integer(j));
                if (fan.index != -1) {
                    allFans.add(fan);
                    sittingFans.add(fan);
                    totalFan++;
                }
            }
            final int finalI = i;
            // Collections.sort is stable, so fans of the same type keep their seat order; empty
            // seats (index -1) sort to the front and are skipped when drawn.
            Collections.sort(fanDrawIndexes[i], new Comparator<Integer>() {
                @Override
                public int compare(Integer l, Integer r) {
                    return fans[finalI][l].index - fans[finalI][r].index;
                }
            });
        }
        // Padding is scaled here, after scale already includes resolutionScale.
        seatHorizontalPadding *= scale;
        seatVerticalPadding *= scale;
        seatTextureSize.x = seat1.getRegionWidth() * scale;
        seatTextureSize.y = seat1.getRegionHeight() * scale;
        seatTotalSize.x = seatTextureSize.x + seatHorizontalPadding;
        seatTotalSize.y = seatTextureSize.y + seatVerticalPadding;

        width = seatTotalSize.x * maxRow;
    }

    /**
     * Clamps to the range 0 to 1. At t = 1, flashSpeedup becomes 8, so flash countdowns run eight
     * times faster than at t = 0.
     */
    public void setStandingFanPercent(float t) {
        if (t < 0) {
            t = 0;
        } else if (t > 1) {
            t = 1;
        }
        this.targetStandingFanPercent = t;
        flashSpeedup = 1 + 7 * t;
    }

    /**
     * Returns the target, not the value draw is still easing toward it.
     */
    public float getStandingFanPercent() {
        return targetStandingFanPercent;
    }

    @Override
    public void draw(Batch batch, float delta) {
        time += GoalGame.getDeltaTime();
        float fanSpeed = 1;

        // With fanSpeed 1, going from 0 to 1 takes one second; the inner clamps stop it from
        // overshooting the target in either direction.
        if (standingFanPercent < targetStandingFanPercent) {
            standingFanPercent += GoalGame.getDeltaTime() * fanSpeed;
            if (standingFanPercent > targetStandingFanPercent) {
                standingFanPercent = targetStandingFanPercent;
            }
        }

        if (standingFanPercent > targetStandingFanPercent) {
            standingFanPercent -= GoalGame.getDeltaTime() * fanSpeed;
            if (standingFanPercent < targetStandingFanPercent) {
                standingFanPercent = targetStandingFanPercent;
            }
        }

        // Truncated: a share of 0.5 with 83 fans gives 41. Fans are picked at random when moved
        // between lists, so the set of standing fans changes as the count changes.
        int standingFanCount = (int) (standingFanPercent * totalFan);
        while (standingFans.size() < standingFanCount) {
            FanInfo fan = sittingFans.remove(r.nextInt(sittingFans.size()));
            standingFans.add(fan);
            fan.animating = true;
        }
        while (standingFans.size() > standingFanCount) {
            FanInfo fan = standingFans.remove(r.nextInt(standingFans.size()));
            sittingFans.add(fan);
            fan.animating = false;
        }

        drawFans(batch);
        drawFlashes(batch, delta);

        // Restores the tint left by the drawing code so later drawables are not greyed.
        batch.setColor(Color.WHITE);
    }

    private void drawFans(Batch batch) {
        // Rows run from the highest index down to 0, so lower rows are painted over the rows
        // behind them.
        for (int i = rowCount - 1; i >= 0; i--) {
            float xStart = (Gdx.graphics.getWidth() - width) / 2;
            xStart += (maxRow - seatCounts[i]) * seatTotalSize.x / 2;
            // y here is still the field; the local y declared on the next line shadows it only
            // from that point on.
            float yStart = y + i * seatTotalSize.y + shiftY;
            float x = xStart, y = yStart;
            shadowColor.set(Color.WHITE);
            // Rows 6 and up are tinted to 80% brightness with full opacity.
            if (i >= 6) {
                shadowColor.mul(0.8f);
                shadowColor.a = 1;
            }
            batch.setColor(shadowColor);
            // Even and odd rows alternate between the two seat textures.
            TextureRegion seat = i%2 == 0 ? seat1 : seat2;
            for (int j = 0; j < seatCounts[i]; j++) {
                batch.draw(seat, x, y, seatTextureSize.x / 2, seatTextureSize.y / 2, seatTextureSize.x, seatTextureSize.y, 1, 1, 0);
                x += seatTotalSize.x;
            }
            y = yStart;
            for (int k = 0; k < seatCounts[i]; k++) {
                int j = fanDrawIndexes[i].get(k);
                x = xStart + seatTotalSize.x * j;
                FanInfo fan = fans[i][j];
                if (fan.index != -1) {
                    if (i >= 6) {
                        batch.setColor(.8f, .8f, .8f, 1);
                    } else {
                        batch.setColor(Color.WHITE);
                    }
                    if (!fan.animating) {
                        // A negative width mirrors the region, and the x offset flips with it, so
                        // in both cases the fan is centred on the seat's middle and lowered by 8
                        // scaled pixels.
                        batch.draw(sittings[fan.index], (fan.flip ? 1 : -1) * fanSize[fan.index].x / 2 + x + seatTextureSize.x / 2, y - 8 * scale, (fan.flip ? -1 : 1) * fanSize[fan.index].x, fanSize[fan.index].y);
                    } else {
                        // timeShift, 0 to 4 seconds, keeps the looping animations of fans of the
                        // same type out of step.
                        batch.draw((animations[fan.index].getKeyFrame(time + fan.timeShift, true)), (fan.flip ? 1 : -1) * fanSize[fan.index].x / 2 + x + seatTextureSize.x / 2, y - 8 * scale, (fan.flip ? -1 : 1) * fanSize[fan.index].x, fanSize[fan.index].y);
                    }
                }
            }
        }

    }

    private void drawFlashes(Batch batch, float delta) {
        if (!flashEnabled) return;

        for (int i = rowCount - 1; i >= 0; i--) {
            for (int j = 0; j < seatCounts[i]; j++) {
                float xStart = (Gdx.graphics.getWidth() - width) / 2;
                xStart += (maxRow - seatCounts[i]) * seatTotalSize.x / 2;
                float yStart = y + i * seatTotalSize.y + shiftY;
                float x = xStart + seatTotalSize.x * j, y = yStart;
                FanInfo fan = fans[i][j];
                if (fan.index != -1) {
                    // A flash plays its non-looping animation from flashStart and holds the last
                    // frame. It ends 3 seconds after starting and draws a new wait between 15 and
                    // 30.
                    if (fan.flashing) {
                        TextureRegion keyFrame = flash.getKeyFrame(time - fan.flashStart, false);
                        x = seatTextureSize.x / 2 + x - flashSize.x / 2 + fan.flashRandX;
                        y = 40 * scale + y - flashSize.y / 2 + fan.flashRandY;
                        batch.draw(keyFrame, x, y, flashSize.x / 2, flashSize.y / 2, flashSize.x, flashSize.y, 1, 1, fan.flashRotate);
                        if (time - fan.flashStart > 3) {
                            fan.flashing = false;
                            fan.flashWait = FLASH_WAIT * (.5f + (r.nextFloat() * .5f));
                        }
                    } else {
                        // At flashSpeedup 8, a full wait of 30 runs out after 3.75 units of delta.
                        fan.flashWait -= flashSpeedup * delta;
                        if (fan.flashWait < 0) {
                            fan.flashing = true;
                            fan.flashStart = time;
                            // Offsets of up to ±5 scaled pixels and a random rotation make
                            // repeated flashes look different.
                            fan.flashRandX = 10 * scale * (r.nextFloat() - .5f);
                            fan.flashRandY = 10 * scale * (r.nextFloat() - .5f);
                            fan.flashRotate = r.nextFloat() * 360;
                        }
                    }
                }
            }
        }
    }

    /**
     * Hit-tests a point in the same coordinates as drawing. Rows are scanned from row 0, and the
     * first occupied seat whose box contains the point wins. The box is one seat wide and spans
     * from 1 to 2.5 row heights above the row's y, with strict bounds. The returned point is the
     * box's centre column at 1.5 row heights. Returns null when no occupied seat matches.
     */
    public Vector2 getFanPosition(float mx, float my) {
        for (int i = 0; i < rowCount; i++) {
            float xStart = (Gdx.graphics.getWidth() - width) / 2;
            xStart += (maxRow - seatCounts[i]) * seatTotalSize.x / 2;
            float yStart = this.y + i * seatTotalSize.y + shiftY;
            float x = xStart, y = yStart;
            for (int j = 0; j < seatCounts[i]; j++) {
                x = xStart + seatTotalSize.x * j;
                FanInfo fan = fans[i][j];
                if (fan.index != -1) {
                    if (mx > x && mx < x + seatTotalSize.x && my > y + seatTotalSize.y && my < y + seatTotalSize.y * 2.5) {
                        return new Vector2(x + seatTotalSize.x * .5f, y + seatTotalSize.y * 1.5f);
                    }
                }
            }
        }
        return null;
    }

    public void setY(float y) {
        this.y = y;
    }

    /**
     * Stops flashes from being drawn and also freezes their countdowns, because drawFlashes
     * returns early.
     */
    public void disableFlash() {
        flashEnabled = false;
    }

    /**
     * Per-seat state. index -1 marks an empty seat; any other value selects from the fan-type
     * arrays. flashWait counts down while the fan is not flashing, and flashStart, flashRandX/Y
     * and flashRotate are set when a flash begins.
     */
    private class FanInfo {
        boolean animating;
        boolean flip;
        int index;
        float timeShift;
        boolean flashing;
        float flashStart;
        float flashRandX;
        float flashRandY;
        float flashRotate;
        float flashWait;
    }

}
