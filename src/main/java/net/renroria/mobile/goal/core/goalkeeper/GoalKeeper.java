/*
 * Drives a Spine-skeleton goalkeeper by running, for the current game state, an ordered list of
 * animations one after another and drawing fixed atlas images alongside it. onState picks the
 * state's list and starts at index 0. Each animation reports back through onEnd, which advances to
 * the next animation or tells the phase listener that the state is finished. Animations can also
 * raise events, which go to the handler registered for that event. Static drawables are built once
 * from models and positioned from those models by refreshStaticDrawables.
 */
package net.renroria.mobile.goal.core.goalkeeper;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.esotericsoftware.spine.Skeleton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.renroria.libgdx.stagebuilder.core.assets.ResolutionHelper;
import net.renroria.mobile.goal.core.GoalGame;
import net.renroria.mobile.goal.core.animation.base.AnimationInterface;
import net.renroria.mobile.goal.core.animation.base.AnimationListener;
import net.renroria.mobile.goal.core.event.EventInterface;
import net.renroria.mobile.goal.core.eventhandler.EventHandlerInterface;
import net.renroria.mobile.goal.core.render.Drawable;
import net.renroria.mobile.goal.core.render.Layer;
import net.renroria.mobile.goal.core.render.drawable.RegionDrawable;
import net.renroria.mobile.goal.core.statemachine.GoalStateType;

public class GoalKeeper implements AnimationListener, Drawable {

    /**
     * Per state, the animations to play in order; a state's list is created on first add and holds
     * at least one entry once it exists.
     */
    private Map<GoalStateType, List<AnimationInterface>> animationMap;
    private GoalStateType currentState;
    /**
     * Position in the current state's list; it is reset to 0 on every onState and moved back by
     * one when a consumed animation is removed.
     */
    private int currentAnimIndex;
    private Map<EventInterface, EventHandlerInterface> eventHandlerMap;
    private AnimationInterface currentAnimation;
    private Batch batch;
    private boolean visible;
    private String name;
    private Layer layer;
    private GoalKeeperPhaseListener listener;
    private Skeleton skeleton;


    /**
     * Parameters from the last onState call, passed to prepare() of every animation started in
     * that state.
     */
    private Map<String, String> currentParams;

    /**
     * Matched by index with staticObjectList: drawable i shows model i, which
     * refreshStaticDrawables relies on.
     */
    private List<RegionDrawable> staticObjectDrawables;
    private List<GoalKeeperStaticObjectModel> staticObjectList;

    /**
     * Skeleton X at construction time, used as the reference point by getXDistanceToBase.
     */
    private float defaultX;

    /**
     * Called once a state has no animation left to run, including a state with no animations at
     * all.
     */
    public interface GoalKeeperPhaseListener {
        void onStateEnd(GoalStateType state);
    }

    public GoalKeeper(Batch batch, Skeleton skeleton){
        animationMap = new HashMap<GoalStateType, List<AnimationInterface>>();
        eventHandlerMap = new HashMap<EventInterface, EventHandlerInterface>();
        visible = true;
        name = "goalKeeper";
        animationMap = new HashMap<GoalStateType, List<AnimationInterface>>(5);
        this.batch = batch;
        this.skeleton = skeleton;
        defaultX = skeleton.getX();
    }

    public void setListener(GoalKeeperPhaseListener listener) {
        this.listener = listener;
    }

    /**
     * Does nothing for a null list. Otherwise the atlas name comes from the selected league and
     * goalkeeper ids, e.g. league 2 and goalkeeper 5 give "spine/2_5.atlas". Each region becomes a
     * drawable on the GOAL layer at (0,0), sized by the resolution multiplier, until
     * refreshStaticDrawables moves it.
     */
    public void createStaticObjects(List<GoalKeeperStaticObjectModel> staticObjectList, GoalGame game, ResolutionHelper resolutionHelper){
        if(staticObjectList != null){
            this.staticObjectList = staticObjectList;
            staticObjectDrawables = new ArrayList<RegionDrawable>();
            String fileName = "spine/" + game.getGoalGameModel().getSelectedLeague().getId() + "_" + game.getGoalGameModel().getSelectedLeague().getSelectedGoalKeeper().getId() + ".atlas";
            TextureAtlas atlas = game.getAssets().getTextureAtlas(fileName);
            for (GoalKeeperStaticObjectModel model: staticObjectList){
                TextureAtlas.AtlasRegion region = atlas.findRegion(model.getName());
                float scale = resolutionHelper.getSizeMultiplier();
                RegionDrawable regionDrawable = new RegionDrawable(Layer.GOAL, region, 0, 0, region.getRegionWidth()*scale, region.getRegionHeight()*scale);
                staticObjectDrawables.add(regionDrawable);
            }
        }
    }

    public List<GoalKeeperStaticObjectModel> getStaticObjectList(){
        return staticObjectList;
    }

    /**
     * Appends, so a state's animations run in the order they were added.
     */
    public void addAnimation(GoalStateType state, AnimationInterface animation){
        addEventIntoMapIfRequired(state, animation);
        animationMap.get(state).add(animation);
    }

    /**
     * index must be between 0 and the list's current size, as List.add(int, E) requires.
     */
    public void addAnimationToIndex(GoalStateType state, AnimationInterface animation, int index){
        addEventIntoMapIfRequired(state, animation);
        animationMap.get(state).add(index, animation);
    }

    /**
     * Registers this goalkeeper as the animation's listener so that its onEnd and onEvent calls
     * come back here; without that the state sequence would never advance.
     */
    private void addEventIntoMapIfRequired(GoalStateType state, AnimationInterface animation) {
        if (!animationMap.containsKey(state)){
            animationMap.put(state, new ArrayList<AnimationInterface>(1));
        }
        animation.setAnimationListener(this);
    }

    @Override
    public void onStart() {

    }

    /**
     * Needs onState to have selected an animation first, since currentAnimation is used unchecked;
     * static objects are drawn before the animation.
     */
    public void update(float delta){
        if(staticObjectDrawables != null){
            for(Drawable staticObject : staticObjectDrawables ){
                staticObject.draw(batch, delta);
            }
        }

        currentAnimation.update(delta, batch);
    }

    /**
     * Returns false when the state has no list or the index is past its end; on true the chosen
     * animation is prepared with the state's parameters.
     */
    private boolean changeCurrentAnimation(){
        if (animationMap.containsKey(currentState)){
            List<AnimationInterface> currentAnimationList = animationMap.get(currentState);
            if (isThereAnyAnimationToRun(currentAnimationList)){
                currentAnimation = currentAnimationList.get(currentAnimIndex);
                currentAnimation.prepare(currentParams);
                return true;
            }
        }
        return false;
    }

    /**
     * Removing a consumed animation shifts later entries down by one, so the index is stepped back
     * to land on the entry that moved into the freed slot.
     */
    private void consumeAnimationIfRequired() {
        if (currentAnimation.isConsumable()){
            currentAnimation.consumeAnimation();

            if (currentAnimation.isConsumed()){
                animationMap.get(currentState).remove(currentAnimation);
                // E.g. list [A,B,C]: A ends, onEnd sets index 1, A is consumed and removed,
                // leaving [B,C] and index 0, so B runs next.
                currentAnimIndex =  currentAnimIndex - 1;
            }
        }
    }

    /**
     * Requires setListener to have been called, because a state without runnable animations ends
     * immediately through the listener.
     */
    public void onState(GoalStateType state, Map<String, String> params) {
        currentState = state;
        currentAnimIndex = 0;
        currentParams = params;

        if (!changeCurrentAnimation()){
            listener.onStateEnd(currentState);
        }
    }

    @Override
    public void onEnd() {
        // Advances before consuming so the index decrement in consumeAnimationIfRequired balances
        // out to the next animation in the list.
        currentAnimIndex = currentAnimIndex + 1;
        consumeAnimationIfRequired();
        if (!changeCurrentAnimation()){
            listener.onStateEnd(currentState);
        }
    }

    private boolean isThereAnyAnimationToRun(List<AnimationInterface> currentAnimationList) {
        return currentAnimationList.size() > currentAnimIndex;
    }

    public float getHeadY() {
        // "kafa" is the head bone of the spine skeleton
        return skeleton.findBone("kafa").getWorldY();
    }

    public GoalStateType getCurrentState() {
        return currentState;
    }

    public AnimationInterface getCurrentAnimation(){
        return  currentAnimation;
    }

    public void setSkeletonPosition(float x, float y){
        skeleton.setX(x);
        skeleton.setY(y);
    }

    /**
     * Positive when the skeleton has moved left of its start, e.g. defaultX 400 and current X 350
     * give 50.
     */
    public float getXDistanceToBase() {
        return defaultX - skeleton.getX();
    }


    @Override
    public void draw(Batch batch, float delta) {
        update(delta);
    }

    @Override
    public Layer getLayer() {
        return layer;
    }

    @Override
    public void setLayer(Layer layer) {
        this.layer = layer;
    }

    @Override
    public boolean isVisible() {
        return visible;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public void setName(String name) {
        this.name = name;
    }

    @Override
    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void addEventHandler(EventInterface event, EventHandlerInterface eventHandler)
    {
        eventHandlerMap.put(event, eventHandler);
    }

    /**
     * Calls rollback on every registered handler, in the map's iteration order.
     */
    public void rollbackAllEventHandlers(){
        for( EventHandlerInterface eventHandler : eventHandlerMap.values() ){
            eventHandler.rollback();
        }

    }

    public List<AnimationInterface> getAnimationList(GoalStateType state){
        return animationMap.get(state);
    }

    /**
     * Events without a registered handler are ignored; the lookup relies on the event object's
     * equals and hashCode.
     */
    @Override
    public void onEvent(EventInterface event) {
        if (eventHandlerMap.containsKey(event)){
            eventHandlerMap.get(event).handle(event);
        }
    }

    /**
     * Sets each drawable so it is centred horizontally on the model's shifted X, e.g. x 100,
     * shiftX 10 and width 40 give a left edge of 90; Y is model Y plus shiftY.
     */
    public void refreshStaticDrawables(){
        if(staticObjectList!= null){
            for(int i=0; i< staticObjectList.size(); i++){
                GoalKeeperStaticObjectModel model = staticObjectList.get(i);
                RegionDrawable drawable = staticObjectDrawables.get(i);
                drawable.setX(model.getX() + model.getShiftX() - drawable.getWidth()/2);
                drawable.setY(model.getY() + model.getShiftY());
            }
        }

    }

}
