/*
 * Shows the player's inbox of received lives and life requests as a list and handles the buttons
 * on each row. preShow wires the close, buy-more and ask buttons and builds the life display,
 * while createWidgetList fills the model list and attaches a new InboxFriendAdapter to the list
 * widget. The adapter reports accept and send clicks back here. When offline, both handlers grey
 * out the row buttons and stop. When online, they animate the row away, remove its model, notify
 * the adapter, and then add a life and delete the request, or send a life back through the social
 * messenger.
 */
package net.renroria.mobile.goal.core.ui.view;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.renroria.libgdx.stagebuilder.core.AbstractGame;
import net.renroria.libgdx.stagebuilder.core.widgets.listwidget.ListWidget;
import net.renroria.libgdx.stagebuilder.core.widgets.listwidget.OnItemClickedListener;
import net.renroria.mobile.goal.core.GoalGame;
import net.renroria.mobile.goal.core.model.InboxFriendModel;
import net.renroria.mobile.goal.core.model.LifeTransferDataModel;
import net.renroria.mobile.goal.core.progress.LifeManager;
import net.renroria.mobile.goal.core.ui.mediator.RootMediator;
import net.renroria.mobile.goal.core.ui.widget.InboxFriendAdapter;

/**
 * This class will display Inbox screen.
 * This class implements {@link net.renroria.libgdx.stagebuilder.core.widgets.listwidget.OnItemClickedListener} due to handle
 * item click operation.
 * and also implements {@link InboxFriendAdapter.InboxFriendAdapterListener} due to handle the current screen if "accept" or "send" button is clicked
 * on {@link net.renroria.mobile.goal.core.ui.widget.InboxFriendAdapter}
 */
public class InboxScreen extends RootScreen implements OnItemClickedListener, InboxFriendAdapter.InboxFriendAdapterListener {
    private ListWidget inboxListWidget;
    private InboxFriendAdapter inboxFriendAdapter;
    /**
     * Backs the adapter; rows are removed from this list and then notifyDataSetChanged is called
     * so the list refreshes.
     */
    private List<InboxFriendModel> inboxFriendModelList = new ArrayList<InboxFriendModel>();
    /**
     * Target of the accept animation: an accepted row flies into the centre of this image.
     */
    private Image inboxLivesBack;

    public InboxScreen(AbstractGame game, RootMediator rootMediator, Map<String, Object> members) {
        super(game, rootMediator, members);
    }

    private void prepareAskFriendListDummy() {
        addToList(new InboxFriendModel("Alan Doe Doe Doe", "1", LifeTransferDataModel.LifeTransferType.LIFE, System.currentTimeMillis()));
        addToList(new InboxFriendModel("Beth Doe", "2", LifeTransferDataModel.LifeTransferType.LIFE, System.currentTimeMillis()));
        addToList(new InboxFriendModel("Carl Doe", "3", LifeTransferDataModel.LifeTransferType.REQUEST, System.currentTimeMillis()));
        addToList(new InboxFriendModel("Dana Smith", "4", LifeTransferDataModel.LifeTransferType.REQUEST, System.currentTimeMillis()));
        addToList(new InboxFriendModel("Evan Jones", "5", LifeTransferDataModel.LifeTransferType.LIFE, System.currentTimeMillis()));
        addToList(new InboxFriendModel("Fred Brown", "6", LifeTransferDataModel.LifeTransferType.REQUEST, System.currentTimeMillis()));
        addToList(new InboxFriendModel("Gina White", "7", LifeTransferDataModel.LifeTransferType.LIFE, System.currentTimeMillis()));
        addToList(new InboxFriendModel("Hank Green", "8", LifeTransferDataModel.LifeTransferType.REQUEST, System.currentTimeMillis()));
        addToList(new InboxFriendModel("Ivan Doe", "9", LifeTransferDataModel.LifeTransferType.REQUEST, System.currentTimeMillis()));
        addToList(new InboxFriendModel("Jack Black", "10", LifeTransferDataModel.LifeTransferType.LIFE, System.currentTimeMillis()));
        addToList(new InboxFriendModel("Kate Gray", "11", LifeTransferDataModel.LifeTransferType.REQUEST, System.currentTimeMillis()));
        addToList(new InboxFriendModel("Liam Stone", "12", LifeTransferDataModel.LifeTransferType.LIFE, System.currentTimeMillis()));
        addToList(new InboxFriendModel("Mark Wood", "13", LifeTransferDataModel.LifeTransferType.LIFE, System.currentTimeMillis()));
    }

    private void addToList(InboxFriendModel inboxFriendModel) {
        this.inboxFriendModelList.add(inboxFriendModel);
    }

    @Override
    public void show() {
        super.show();
    }

    @Override
    public void render(float delta) {
        super.render(delta);
        // Runs each frame after the stage is drawn, passing the frame delta to the life-timer
        // label check.
        checkRemainingLifeTimeLabel(delta);
    }

    @Override
    public void preShow() {
        super.preShow();
        // Buttons are wired in preShow, so they respond as soon as the screen appears.
        init();
    }

    private void init() {
        Button closeButton = findButton("closeButton");
        closeButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                goalGame.switchScreen(GoalGame.ScreenType.MENU);
            }
        });

        Button buyMoreButton = findButton("buyMoreButton");
        buyMoreButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                displayBuyPopup();
            }
        });

        Button askButton = findButton("askButton");
        askButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                goalGame.switchScreen(GoalGame.ScreenType.ASK_FOR_FRIENDS);
            }
        });

        inboxLivesBack = findImage("inboxLives");
        prepareLifeUI();
    }

    private void createListWidget() {
        // A new adapter is built on every call and bound to the current model list; this screen
        // registers as both its row-button listener and the widget's item-click listener.
        inboxFriendAdapter = new InboxFriendAdapter(goalGame, getStageBuilder());
        inboxFriendAdapter.initialize(inboxFriendModelList);
        inboxFriendAdapter.setListener(this);

        inboxListWidget = (ListWidget) findActor("inboxListWidget");
        inboxListWidget.setListAdapter(inboxFriendAdapter);
        inboxListWidget.setOnItemClickListener(this);
    }




    @Override
    public boolean handleBackButton() {
        // Falls back to the menu when the parent screen does not handle the back key, and always
        // reports the key as handled.
        if (!super.handleBackButton()) {
            goalGame.switchScreen(GoalGame.ScreenType.MENU);
        }

        return true;
    }

    @Override
    public void onStageReloaded() {

    }

    @Override
    public void lifeCountUpdated() {
        // Plays the gain animation first, then refreshes the life display for the new count.
        showLifeGainedAnimation();
        prepareLifeUI();
    }

    /**
     * This method will be triggered when a list row is clicked.
     */
    @Override
    public void onItemClicked(Object selectedItem, Actor view, int position) {

    }

    @Override
    public void acceptButtonClicked(final InboxFriendModel inboxFriendModel, final Group inboxGroup) {
        // Adds one life unit if the player is below the maximum life count.
        if (!goalGame.getConnectivityManager().isOnline()) {
            changeButtonState(Color.DARK_GRAY, true);
            return;
        }
        changeButtonState(Color.WHITE, false);
        // The row is moved from the list into the stage, and the list widget's offset is added so
        // it stays in place on screen while it flies away.
        inboxListWidget.removeActor(inboxGroup);
        inboxGroup.setX(inboxGroup.getX() + inboxListWidget.getX());
        inboxGroup.setY(inboxGroup.getY() + inboxListWidget.getY());
        stage.addActor(inboxGroup);

        // Over 0.5s the row moves to the centre of the lives image, offset by the game area
        // position, while shrinking to zero; it is then hidden before the model is updated.
        inboxGroup.addAction(
                Actions.sequence(
                        Actions.parallel(
                                Actions.moveTo(inboxLivesBack.getX() + inboxLivesBack.getWidth() / 2 + goalGame.getResolutionHelper().getGameAreaPosition().x,
                                inboxLivesBack.getY() + inboxLivesBack.getHeight() / 2 + goalGame.getResolutionHelper().getGameAreaPosition().y,
                                0.5f, Interpolation.sineOut),
                                Actions.scaleTo(0, 0, 0.5f, Interpolation.sineIn)),
                        Actions.hide(),
                        Actions.run(new Runnable() {
                            @Override
                            public void run() {
                                inboxFriendModelList.remove(inboxFriendModel);
                                inboxFriendAdapter.notifyDataSetChanged();

                                // Life count will be changed when life animation is completed.

                                if (goalGame.getLifeManager().getLifeCount() < LifeManager.MAX_FREE_LIFE_COUNT) {
                                    goalGame.getLifeManager().addLifes(1);
                                }

                                deleteLifeTransferData(inboxFriendModel);
                            }
                        })));
    }

    @Override
    public void sendButtonClicked(final InboxFriendModel inboxFriendModel, final Group inboxGroup) {
        if (!goalGame.getConnectivityManager().isOnline()) {
            changeButtonState(Color.DARK_GRAY, true);
            return;
        }
        changeButtonState(Color.WHITE, false);
        // The row slides right by its own width over 0.2s before its model is removed and the life
        // is sent.
        inboxGroup.addAction(Actions.sequence(
                        Actions.parallel(Actions.moveTo(inboxGroup.getX() + inboxGroup.getWidth(), inboxGroup.getY(), 0.2f, Interpolation.sineIn)),
                        Actions.run(new Runnable() {
                            @Override
                            public void run() {
                                inboxFriendModelList.remove(inboxFriendModel);
                                inboxFriendAdapter.notifyDataSetChanged();
                                sendLife(inboxFriendModel);
                            }
                        })
                ));
    }

    private void sendLife(InboxFriendModel inboxFriendModel) {
        // Without a valid social session nothing is sent or deleted, although the row has already
        // been removed from the list.
        if (goalGame.getFacebookInterface().isSessionValid()) {
            sendLifeTransferData(inboxFriendModel);
            deleteLifeTransferData(inboxFriendModel);
        }
    }

    private void deleteLifeTransferData(InboxFriendModel inboxFriendModel) {
        // Built with the friend as sender and the player as receiver, in the same argument order
        // sendLifeTransferData uses, and it copies the item's type and time so it matches the
        // received entry.
        LifeTransferDataModel toBeRemovedData = new LifeTransferDataModel("", inboxFriendModel.getFacebookId(), goalGame.getFacebookInterface().getMe().getUserId(), inboxFriendModel.getLifeTransferType(), inboxFriendModel.getTime());
        goalGame.getSocialMessenger().deleteLifeRequest(toBeRemovedData);
    }

    private void sendLifeTransferData(InboxFriendModel inboxFriendModel) {
        // Sends one LIFE from the player to the friend, stamped with the current time, then
        // reports the send through the mediator.
        LifeTransferDataModel lifeTransferDataModel = new LifeTransferDataModel(goalGame.getUserModel().getDisplayName(),
                goalGame.getFacebookInterface().getMe().getUserId(), inboxFriendModel.getFacebookId(),
                LifeTransferDataModel.LifeTransferType.LIFE, System.currentTimeMillis());
        goalGame.getSocialMessenger().sendLifeRequest(lifeTransferDataModel);
        this.mediator.sendSendLifeEvent();
    }

    private void changeButtonState(Color color, boolean disabled) {
        // Both callers pass a disabled flag opposite to the online state, so this check passes
        // only if connectivity has not changed since the caller checked it.
        if (disabled != goalGame.getConnectivityManager().isOnline()) {
            // Every row must be a Group holding TextButtons named acceptButton and sendButton, or
            // the casts fail.
            for (Actor inboxRow : inboxListWidget.getChildren()) {
                Group inboxGroup = (Group) inboxRow;
                inboxGroup.findActor("acceptButton").setColor(color);
                ((TextButton) inboxGroup.findActor("acceptButton")).setDisabled(disabled);
                inboxGroup.findActor("sendButton").setColor(color);
                ((TextButton) inboxGroup.findActor("sendButton")).setDisabled(disabled);
            }
        }

    }

    public void createWidgetList(List<InboxFriendModel> cloudInboxFriendModelList) {
        // Replaces the current entries with the given list and then rebuilds the adapter, so a
        // list that is called again shows only the new data.
        inboxFriendModelList.clear();
        for (InboxFriendModel inboxFriendModel : cloudInboxFriendModelList) {
            addToList(inboxFriendModel);
        }
        createListWidget();
    }


}
