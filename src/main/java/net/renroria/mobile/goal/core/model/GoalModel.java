package net.renroria.mobile.goal.core.model;

import com.badlogic.gdx.math.Circle;
import com.badlogic.gdx.math.Rectangle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import net.renroria.libgdx.stagebuilder.core.assets.ResolutionHelper;
import net.renroria.mobile.goal.core.Constants;
import net.renroria.mobile.goal.core.ball.layer.HitType;

/**
 * Goal only uses simple math to interact with ball objects. It keeps list of static objects: SafeZoneModel and 2 rectangles; frame rectangle and net rectangle.
 */
public class GoalModel {

    /**
     * Shared generator: it places circle centres and, when a seed is given, seeds each zone's
     * index generator, so every draw from it shifts the rest of the layout.
     */
    private Random rand = new Random();
    private List<Rectangle> safeZoneRectangleList;

    private List<SafeZoneModel> safeZoneList;

    private float safeCircleRadius;
    private float safeCircleDiameter;

    private Rectangle goalRectangle;
    private Rectangle netRectangle;

    private Circle ballCircle; //defined here because it is used in intersection tests; in order not to create a new circle for each test it is defined here

    private Rectangle ballRectangle; //defined here because it is used in intersection tests; in order not to create a new rectangle for each test it is defined here

    /**
     * Applied only when testing hits; stored circles keep the radius set by each SafeZoneModel's
     * safeCircleScale at generation.
     */
    private float safeZoneCircleScale = 1;


    /**
     * Leaves the lists, rectangles and reusable ball shapes null; the geometry methods need the
     * other constructor or setters first.
     */
    public GoalModel() {
    }

    public GoalModel(ResolutionHelper resolutionHelper, List<SafeZoneModel> safeZoneList, Rectangle goalRectangle, Rectangle netRectangle) {
        this();

        this.goalRectangle = goalRectangle;
        this.netRectangle = netRectangle;
        this.safeZoneList = safeZoneList;

        // Base radius scaled for the screen; each zone's safeCircleScale multiplies it again.
        safeCircleRadius = Constants.SAFE_CIRCLE_RADIUS * resolutionHelper.getSizeMultiplier();
        safeCircleDiameter = safeCircleRadius * 2f;

        ballCircle = new Circle();
        ballRectangle = new Rectangle();
    }

    /**
     * Algorithm that creates SafeCircle locations in SafeZone rectangles.
     * 1. Creates given number of random indexes associated with SafeZone rectangle parts.
     * 2. If the SafeZone rectangle part that is generated is greater than start and end points of circles then they are all added to list.
     * 3. If any of the safe zone rectangles that are created randomly fails at first step, none of safe zone parts of the safe zone is used.
     */
    public void generateSafeZoneCircles(long seed) {

        // Seed 0 means unseeded, so the layout differs per call; a non-zero seed gives the same
        // layout for the same zones and parts.
        if (seed != 0) {
            rand.setSeed(seed);
        }

        for (SafeZoneModel safeZoneModel : safeZoneList) {

            safeZoneModel.clearSafeCircles();

            if (safeZoneModel.getSafeZoneRectanglePartList() == null || safeZoneModel.getSafeZoneRectanglePartList().isEmpty()) {
                continue;
            }

            // Per-zone index generator; seeding it from rand keeps the whole sequence determined
            // by the one seed.
            Random randomRectangleIndex = new Random();
            if (seed != 0) {
                randomRectangleIndex.setSeed(rand.nextLong());
            }

            int circleCount = safeZoneModel.getSafeCircleCount();
            List<Integer> selectedIndexList = new ArrayList<Integer>(circleCount);

            // Parts from divideSafeZoneRectangleIntoParts number at least circleCount, so the
            // redraw below ends; a shorter part list set from elsewhere would never finish.
            for (int i = 0; i < circleCount; i++) {

                int randomIndex = randomRectangleIndex.nextInt(safeZoneModel.getSafeZoneRectanglePartList().size());

                // A part smaller than a scaled diameter in either direction empties this zone and
                // moves on to the next zone.
                if (safeZoneModel.getSafeZoneRectanglePartList().get(randomIndex).width < (safeCircleDiameter * safeZoneModel.getSafeCircleScale())
                        || safeZoneModel.getSafeZoneRectanglePartList().get(randomIndex).height < (safeCircleDiameter * safeZoneModel.getSafeCircleScale())) {
                    safeZoneModel.clearSafeCircles();
                    break;
                }

                //if in random seed number an index takes place in another circle
                if (selectedIndexList.contains(randomIndex)) {
                    // A repeated index does not use up a slot, so each part holds at most one
                    // circle.
                    i--;
                } else {
                    selectedIndexList.add(randomIndex);
                    addSafeCirclesForRectangle(safeZoneModel, safeZoneModel.getSafeZoneRectanglePartList().get(randomIndex));
                }
            }
        }
    }

    public void generateSafeZoneCircles() {
        generateSafeZoneCircles(0);
    }

    /**
     * Must run before generateSafeZoneCircles, which reads the part lists filled here. Ratios map
     * onto the net: xRatio 0.25, net x 100, width 400 gives x 200.
     */
    public void generateSafeRectangles() {
        safeZoneRectangleList = new ArrayList<Rectangle>(safeZoneList.size());

        for (SafeZoneModel safeZone : safeZoneList) {
            Rectangle rect = new Rectangle();
            rect.x = (safeZone.getXRatio() * netRectangle.getWidth()) + netRectangle.getX();
            rect.y = (safeZone.getYRatio() * netRectangle.getHeight()) + netRectangle.getY();
            rect.width = safeZone.getWidthRatio() * netRectangle.getWidth();
            rect.height = safeZone.getHeightRatio() * netRectangle.getHeight();
            safeZoneRectangleList.add(rect);

            safeZone.setSafeZoneRectanglePartList(divideSafeZoneRectangleIntoParts(rect, safeZone.getSafeCircleCount(), safeZone.getSafeCircleScale()));
        }
    }

    /**
     * Finds a grid of at least safeCircleCount cells, trying both orientations. Example: count 5,
     * scaled diameter 40, rect 200x100 gives maxW 5 and maxH 2, so 5 columns by 1 row of 40x100
     * cells. Returns an empty list when no layout fits, including count 0.
     */
    private List<Rectangle> divideSafeZoneRectangleIntoParts(Rectangle rect, int safeCircleCount, float safeCircleScale) {

        List<Rectangle> safeZoneRectanglePartList = new ArrayList<Rectangle>();

        boolean parametersNotFound = true;

        int divider = 0;
        int dividedHeight = 0;
        int dividedWidth = 0;

        int maxNumberOfCirclesInWidth = (int) Math.floor(rect.width / (safeCircleDiameter * safeCircleScale));
        int maxNumberOfCirclesInHeight = (int) Math.floor(rect.height / (safeCircleDiameter * safeCircleScale));

        while (parametersNotFound) {

            divider = divider + 1;

            // Float division with half-up rounding: 5 / 2 gives 3.
            dividedHeight = Math.round((float) safeCircleCount / divider);

            if (divider > dividedHeight) {
                return Collections.emptyList();
            }

            if (dividedHeight <= maxNumberOfCirclesInWidth && divider <= maxNumberOfCirclesInHeight) {
                dividedWidth = dividedHeight;
                dividedHeight = divider;

                parametersNotFound = false;
            } else if (divider <= maxNumberOfCirclesInWidth && dividedHeight <= maxNumberOfCirclesInHeight) {
                dividedWidth = divider;

                parametersNotFound = false;
            }
        }

        // Adds a column when rounding came out short: count 10 gives 3x3 = 9, so 4 columns and 12
        // cells. The extra column can make cells narrower than a scaled diameter.
        if ((dividedWidth * dividedHeight) < safeCircleCount) {
            dividedWidth++;
        }

        float partialX = rect.x;
        float partialY = rect.y;
        float partialWidth = rect.width / dividedWidth;
        float partialHeight = rect.height / dividedHeight;

        // Cells are listed column by column, with increasing y inside each column.
        for (int i = 0; i < dividedWidth; i++) {
            for (int j = 0; j < dividedHeight; j++) {
                Rectangle partialRect = new Rectangle();
                partialRect.x = partialX;
                partialRect.y = partialY;
                partialRect.width = partialWidth;
                partialRect.height = partialHeight;
                safeZoneRectanglePartList.add(partialRect);

                partialY = partialY + partialHeight;
            }

            partialX = partialX + partialWidth;
            partialY = rect.y;
        }

        return safeZoneRectanglePartList;
    }


    /**
     * Redraws the centre until the scaled circle lies wholly inside the part; it is reached only
     * after the part passed the size check.
     */
    private void addSafeCirclesForRectangle(SafeZoneModel safeZone, Rectangle rect) {
        float randomCoordX = rand.nextFloat();
        randomCoordX = randomCoordX * rect.width;
        randomCoordX = randomCoordX + rect.x;

        float randomCoordY = rand.nextFloat();
        randomCoordY = randomCoordY * rect.height;
        randomCoordY = randomCoordY + rect.y;

        while (isThisCircleOutOfSafeZoneRectangle(randomCoordX, randomCoordY, rect, safeZone.getSafeCircleScale())) {
            randomCoordX = rand.nextFloat();
            randomCoordX = randomCoordX * rect.width;
            randomCoordX = randomCoordX + rect.x;

            randomCoordY = rand.nextFloat();
            randomCoordY = randomCoordY * rect.height;
            randomCoordY = randomCoordY + rect.y;
        }

        safeZone.addCircle(new Circle(randomCoordX, randomCoordY, safeCircleRadius * safeZone.getSafeCircleScale()));
    }

    private boolean isThisCircleOutOfSafeZoneRectangle(float x, float y, Rectangle rect, float safeCircleScale) {
        return
                (x + safeCircleRadius * safeCircleScale > rect.x + rect.width ||
                        x - safeCircleRadius * safeCircleScale < rect.x ||
                        y - safeCircleRadius * safeCircleScale < rect.y ||
                        y + safeCircleRadius * safeCircleScale > rect.y + rect.height);
    }


    public List<Rectangle> getSafeZoneRectangleList() {
        return safeZoneRectangleList;
    }

    public List<SafeZoneModel> getSafeZoneList() {
        return safeZoneList;
    }

    /**
     * The first match wins, so zone order matters. The ball square has side targetBallRadius
     * centred on (x, y): radius 20 gives a 20x20 square from x-10. A point inside the net with no
     * zone hit is NET; inside goalRectangle but outside the net is BAR.
     */
    public HitType getHitLayer(float x, float y, float targetBallRadius) {

        ballCircle.setX(x);
        ballCircle.setY(y);
        ballCircle.setRadius(targetBallRadius);

        ballRectangle.setX(x - (targetBallRadius / 2));
        ballRectangle.setY(y - (targetBallRadius / 2));
        ballRectangle.setSize(targetBallRadius);

        if (netRectangle.contains(x, y)) {

            for (SafeZoneModel safeZone : safeZoneList) {
                if (!safeZone.isFullHit()) {

                    for (Circle circle : safeZone.getSafeCircles()) {
                        // Copies so scaling for the test leaves the stored circle unchanged.
                        Circle circleTest = new Circle(circle);
                        circleTest.setRadius(circle.radius * safeZoneCircleScale);
                        if (circleTest.overlaps(ballCircle)) {
                            return HitType.GOAL_KEEPER;
                        }
                    }

                    for (Rectangle rect : safeZone.getSafeRectangles()) {
                        if (rect.overlaps(ballRectangle)) {
                            return HitType.GOAL_KEEPER;
                        }
                    }
                } else {
                    // A full-hit zone is tested as its whole rectangle, rebuilt from the current
                    // net rectangle on every call.
                    Rectangle rect = new Rectangle();
                    rect.x = (safeZone.getXRatio() * netRectangle.getWidth()) + netRectangle.getX();
                    rect.y = (safeZone.getYRatio() * netRectangle.getHeight()) + netRectangle.getY();
                    rect.width = safeZone.getWidthRatio() * netRectangle.getWidth();
                    rect.height = safeZone.getHeightRatio() * netRectangle.getHeight();
                    if (rect.overlaps(ballRectangle)) {
                        return HitType.STATIC_OBJECT;
                    }
                }
            }


            //if it didn't hit to any safe circle or safe rectangle and if it hitted to net rectangle, then it is NET HIT
            return HitType.NET;
        } else if (goalRectangle.contains(x, y))
            return HitType.BAR;       //contains method checks the whether the coordinates are inside of rectangle or not. The equal operator should be present at either sides of the comparison for the shape to act as a closed rectangle.
        else
            return HitType.OUT;
    }

    public void addSafeZoneModel(SafeZoneModel safeZoneModel) {
        this.safeZoneList.add(safeZoneModel);
    }

    public void removeSafeZoneModel(SafeZoneModel selectedModel) {
        this.safeZoneList.remove(selectedModel);
    }

    public void setSafeZoneList(List<SafeZoneModel> safeZoneList) {
        this.safeZoneList = safeZoneList;
    }

    public void setSafeZoneCircleScale(float safeZoneCircleScale) {
        this.safeZoneCircleScale = safeZoneCircleScale;
    }

    public float getSafeZoneCircleScale() {
        return safeZoneCircleScale;
    }

    public Rectangle getGoalRectangle() {
        return goalRectangle;
    }
}
