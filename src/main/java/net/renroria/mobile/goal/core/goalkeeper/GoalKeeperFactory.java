/*
 * Assembles a GoalKeeper from its model. It loads the league and level Spine skeleton and shares
 * it with all animations through the AnimationDataModel. Animations and event handlers are built
 * by reflection from class names held in the model and registered on the goalkeeper. Static atlas
 * objects are added last. Any failure during the reflective steps aborts the build with one
 * RuntimeException.
 */
package net.renroria.mobile.goal.core.goalkeeper;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonData;
import com.esotericsoftware.spine.SkeletonJson;
import com.esotericsoftware.spine.SkeletonRenderer;
import com.squareup.otto.Bus;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import net.renroria.libgdx.stagebuilder.core.assets.ResolutionHelper;
import net.renroria.mobile.goal.core.GoalGame;
import net.renroria.mobile.goal.core.animation.base.AbstractAnimation;
import net.renroria.mobile.goal.core.animation.base.AnimationInterface;
import net.renroria.mobile.goal.core.event.EventInterface;
import net.renroria.mobile.goal.core.eventhandler.EventHandlerInterface;
import net.renroria.mobile.goal.core.model.AnimationDataModel;
import net.renroria.mobile.goal.core.render.Renderer;
import net.renroria.mobile.goal.core.statemachine.GoalStateType;
import net.renroria.mobile.goal.core.ui.view.GameScreen;

import org.json.JSONObject;

public class GoalKeeperFactory {

    /**
     * Every animation class named in the model needs a public no-argument constructor, must extend
     * AbstractAnimation, and must expose public setAnimationDataModel(AnimationDataModel) and
     * reflectAnimation(JSONObject) methods.
     */
    public static GoalKeeper createGoalKeeper(GameScreen gameScreen, GoalGame game,
                                              GoalKeeperModel goalKeeperModel,
                                              Batch batch,
                                              ResolutionHelper resolutionHelper,
                                              AnimationDataModel animationDataModel,
                                              Bus uIBus,
                                              Stage stage,
                                              Renderer renderer,
                                              String imagePath,
                                              TextureAtlas goalKeeperAtlas){

        String fileName = getSpineFileName(goalKeeperModel.getLeague(), goalKeeperModel.getLevel());
        SkeletonJson skeletonJson;
        skeletonJson = new SkeletonJson(goalKeeperAtlas);
        skeletonJson.setScale(resolutionHelper.getSizeMultiplier());
        // E.g. league 3, level 7 and imagePath "hd/" read "hd/spine/3_7.json", with sizes scaled
        // by the resolution multiplier.
        SkeletonData skeletonData = skeletonJson.readSkeletonData(Gdx.files.internal(imagePath + "spine/" + fileName + ".json"));
        Skeleton goalkeeperSkeleton = new Skeleton(skeletonData);
        // Starts the skeleton at the screen centre; this position becomes the goalkeeper's
        // defaultX.
        goalkeeperSkeleton.setX(Gdx.graphics.getWidth()/2);
        goalkeeperSkeleton.setY(Gdx.graphics.getHeight()/2);
        SkeletonRenderer skeletonRenderer = new SkeletonRenderer();

        // Every animation gets the same data model, so all of them drive this one skeleton and
        // renderer.
        animationDataModel.setSkeleton(goalkeeperSkeleton);
        animationDataModel.setSkeletonData(skeletonData);
        animationDataModel.setSkeletonRenderer(skeletonRenderer);

        // Holds one shared instance per class name for entries marked as singletons; it exists
        // only for this call.
        Map<String, Object> singletonAnimationMap = new HashMap<String, Object>();


        GoalKeeper goalKeeper = new GoalKeeper(batch, goalkeeperSkeleton);

        // Animations and event handlers are created by reflection from the model's class names
        try {

            for (JSONObject animationData: goalKeeperModel.getAnimationDataList()){
                Object animation;
                Class<?> klass = Class.forName(animationData.getString("class"));

                // Only the presence of the key counts, not its value. A shared instance added
                // under several states receives each entry's data in turn through
                // reflectAnimation.
                if (animationData.has("isSingletone")){
                    if (singletonAnimationMap.containsKey(klass.getName())){
                        animation = singletonAnimationMap.get(klass.getName());
                    } else {
                        animation = klass.newInstance();
                        singletonAnimationMap.put(klass.getName(), animation);
                    }
                } else {
                    animation = klass.newInstance();
                }

                Class<?> setAnimationDataModelType = AnimationDataModel.class;
                Method setAnimationDataModelMethod = klass.getMethod("setAnimationDataModel", setAnimationDataModelType);
                setAnimationDataModelMethod.invoke(animation, animationDataModel);
                ((AbstractAnimation)animation).setStage(stage);
                ((AbstractAnimation)animation).setGoalGame(game);
                ((AbstractAnimation)animation).setRenderer(renderer);


                Class<?> reflectAnimationType = JSONObject.class;
                Method reflectAnimationMethod = klass.getMethod("reflectAnimation", reflectAnimationType);
                reflectAnimationMethod.invoke(animation, animationData);
                // The "state" string must match a GoalStateType constant name exactly, or valueOf
                // throws and the build fails.
                goalKeeper.addAnimation(GoalStateType.valueOf(animationData.getString("state")), (AnimationInterface)animation);
            }

            // Keys are event class names and values are handler class names; a new event object is
            // made as the key for each entry.
            for (String event: goalKeeperModel.getEventHandlerMap().keySet()){
                Object eventObject;
                eventObject = Class.forName(event).newInstance();

                Class<?> eventHandlerKlass = Class.forName(goalKeeperModel.getEventHandlerMap().get(event));
                Object eventHandlerObject = eventHandlerKlass.newInstance();
                goalKeeper.addEventHandler((EventInterface)eventObject, ((EventHandlerInterface)eventHandlerObject));

                // Each handler must declare a public init taking exactly these seven parameter
                // types in this order.
                Method initMethod = eventHandlerKlass.getMethod("init", GameScreen.class, GoalGame.class, Stage.class, Renderer.class, Batch.class, ResolutionHelper.class, String.class);
                initMethod.invoke(eventHandlerObject, gameScreen, game, stage, renderer, batch, resolutionHelper, imagePath);

            }

        } catch (Exception e){
            // Missing classes, missing methods, bad JSON keys and failed casts all end here, so no
            // partly built goalkeeper is returned.
            throw new RuntimeException("Failed to build goalkeeper from model", e);
        }

        singletonAnimationMap.clear();
        // Static objects are created after all animations and handlers have been registered.
        goalKeeper.createStaticObjects(goalKeeperModel.getStaticObjectList(), game, resolutionHelper);

        return goalKeeper;
    }

    /**
     * E.g. league 3, level 7 give "3_7".
     */
    private static String getSpineFileName(int league, int level) {
        return league + "_" + level;
    }
}
