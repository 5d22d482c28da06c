/*
 * Keeps the inbox screen filled with incoming life transfers. On show, it builds widgets straight
 * from life-transfer data the game model already holds. Otherwise, when the device is online and
 * the social messenger has a peak user, it shows the loading widget and requests the inbox for the
 * player's Facebook ID. Each reply reaches onMyInboxDataReceived, which turns every transfer into
 * a friend entry, passes the list to the inbox screen and always removes the loading widget.
 * createScreen must run first, since the show and reply handlers cast the shared screen field.
 */
package net.renroria.mobile.goal.core.ui.mediator;

import com.badlogic.gdx.Screen;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.renroria.mobile.android.facebook.events.FacebookLoginSuccessEvent;
import net.renroria.mobile.goal.core.GoalGame;
import net.renroria.mobile.goal.core.model.InboxFriendModel;
import net.renroria.mobile.goal.core.model.LifeTransferDataModel;
import net.renroria.mobile.goal.core.social.event.MyInboxDataRetrievedEvent;
import net.renroria.mobile.goal.core.ui.view.InboxScreen;

public class InboxScreenMediator extends RootMediator {

    GoalGame game;

    public InboxScreenMediator(GoalGame game) {
        super(game);
        this.game = game;
    }

    @Override
    public Screen createScreen(Map<String, Object> screenParams) {
        screen = game.getScreenFactory().createScreen(GoalGame.ScreenType.INBOX, game, this, screenParams);
        return screen;
    }

    @Override
    public void onScreenShow() {
        super.onScreenShow();
        // Cached transfer data takes priority, so no network request is made when the model
        // already holds it.
        if (goalGame.getGoalGameModel().isLifeTransferDataReady()) {
            prepareMessageWidgets(goalGame.getGoalGameModel().getLifeTransferDataList());
        } else if (goalGame.getConnectivityManager().isOnline() && goalGame.getSocialMessenger().hasPeakUser()) {
            goalGame.displayLoadingWidget();
            if (goalGame.getUserModel().isFacebookLogin()) {
                goalGame.getSocialMessenger().retrieveMyInboxData(goalGame.getUserModel().getFacebookID());
            }
        }
    }

    @Override
    public void onFacebookLoginSuccess(FacebookLoginSuccessEvent successEvent) {
        // Once a Facebook login succeeds, the player's Facebook ID can be read from the user
        // model, so the inbox request is sent from here.
        goalGame.getSocialMessenger().retrieveMyInboxData(goalGame.getUserModel().getFacebookID());
    }

    @Override
    public void onScreenHide() {
        super.onScreenHide();
    }

    /**
     * Builds one entry per transfer in input order, using the sender's Facebook ID to look up a
     * display name in the user model. An empty list gives an empty list.
     */
    private List<InboxFriendModel> prepareInboxFriendModelList(List<LifeTransferDataModel> lifeTransferDataList) {
        List<InboxFriendModel> inboxFriendList = new ArrayList<InboxFriendModel>();

        for (LifeTransferDataModel lifeTransferDataModel : lifeTransferDataList) {
            InboxFriendModel inboxFriend = new InboxFriendModel(
                    goalGame.getUserModel().getFriendName(lifeTransferDataModel.getFromFacebookId()),
                    lifeTransferDataModel.getFromFacebookId(),
                    lifeTransferDataModel.getType(),
                    lifeTransferDataModel.getTime());

            inboxFriendList.add(inboxFriend);
        }

        return inboxFriendList;
    }

    @Override
    public void onMyInboxDataReceived(MyInboxDataRetrievedEvent retrievedEvent) {
        if (retrievedEvent.isSuccess()) {
            // An error while building the widgets is only logged, and the finally block still
            // removes the loading widget.
            try {
                prepareMessageWidgets(retrievedEvent.getLifeTransferDataList());
            } catch (Exception e) {
                log.e("onSocialLifeTransferDataComingToMeRetrievedEvent", e);
            } finally {
                goalGame.dismissLoadingWidget();
            }
        } else {
            // A failed retrieval leaves the screen unchanged and only removes the loading widget.
            goalGame.dismissLoadingWidget();
        }
    }

    /**
     * Both the cached path and the network path end here, so the screen receives the same kind of
     * friend list either way.
     */
    private void prepareMessageWidgets(List<LifeTransferDataModel> lifeTransferDataList) {
        List<InboxFriendModel> inboxFriendModelList = prepareInboxFriendModelList(lifeTransferDataList);
        ((InboxScreen) screen).createWidgetList(inboxFriendModelList);
    }

}
