/*
 * Builds the ask-for-lives friend picker, fed page by page from the user's Facebook friend list.
 * init wires the widgets and fills two lists. originalFriendlist holds the askable friends
 * gathered so far, and askFriendModelList is the filtered view shown through the adapter. The send
 * button splits the checked visible rows by the installed flag. Installed friends get one bulk
 * cloud life request, and the rest get a Facebook app request. Sent friends leave the lists, and
 * once originalFriendlist runs dry the next page is fetched. When the pages run out, a wait-time
 * label is shown instead.
 */
package net.renroria.mobile.goal.core.ui.view;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.renroria.libgdx.stagebuilder.core.AbstractGame;
import net.renroria.libgdx.stagebuilder.core.widgets.listwidget.ListWidget;
import net.renroria.libgdx.stagebuilder.core.widgets.listwidget.OnItemClickedListener;
import net.renroria.mobile.android.util.TextUtils;
import net.renroria.mobile.goal.core.GoalGame;
import net.renroria.mobile.goal.core.model.AskFriendModel;
import net.renroria.mobile.goal.core.model.FriendModel;
import net.renroria.mobile.goal.core.model.LifeTransferBulkDataModel;
import net.renroria.mobile.goal.core.model.LifeTransferDataModel;
import net.renroria.mobile.goal.core.model.UserModel;
import net.renroria.mobile.goal.core.ui.mediator.RootMediator;
import net.renroria.mobile.goal.core.ui.widget.AskForFriendAdapter;

public class AskForFriendsScreen extends RootScreen implements OnItemClickedListener {
    private static final float FRIEND_LABEL_WIDTH = 520f;
    /**
     * Number of friends requested per call to getFacebookFriendList(PAGE_SIZE, pageIndex).
     */
    private static final int PAGE_SIZE = 49;

    private ListWidget friendListWidget;
    /**
     * Rows rendered by the adapter. Filtering, sending and rebuilding change this list in place
     * and then call notifyDataSetChanged, rather than handing the adapter a new list.
     */
    private List<AskFriendModel> askFriendModelList;
    private AskForFriendAdapter friendAdapter;
    /**
     * Askable friends gathered from the pages fetched so far, unfiltered. It is the source the
     * search filter and rebuilds copy from, and sent friends are removed from it.
     */
    private List<AskFriendModel> originalFriendlist = new ArrayList<AskFriendModel>(100);
    private BitmapFont askForFriendFont;
    private CheckBox selectAllCheckBox;

    // If true, no further page of friends is left to ask for a life.
    private boolean allFriendsAreInvited = false;
    /**
     * Not-installed friends from the last send. The field keeps them until reloadFriendList
     * removes them and records their requests. Each send clears it again.
     */
    private List<AskFriendModel> checkedNotInstalledFriendsList = new ArrayList<AskFriendModel>();

    /**
     * Next page to fetch. It only moves forward, so pages already read are never fetched again on
     * this screen instance.
     */
    private int pageIndex = 0;

    public AskForFriendsScreen(AbstractGame game, RootMediator mediator, Map<String, Object> parameters) {
        super(game, mediator, parameters);
        this.game = (GoalGame) game;
    }

    @SuppressWarnings("unused")
    private void initializeDummyLifeRequestManager() {
        goalGame.getLifeRequestManager().lifeRequestSent("1");
        goalGame.getLifeRequestManager().lifeRequestSent("3");
        goalGame.getLifeRequestManager().lifeRequestSent("4");
        goalGame.getLifeRequestManager().lifeRequestSent("7");
        goalGame.getLifeRequestManager().lifeRequestSent("9");

        List<String> fbIdList = new ArrayList<String>();
        for (int i = 1; i < 14; i++) {
            fbIdList.add("" + i);
        }
        goalGame.getLifeRequestManager().initialize(fbIdList);
    }

    @SuppressWarnings("unused")
    private void prepareAskFriendListDummy() {
        originalFriendlist.add(new AskFriendModel("Alex Sample", "1", true));
        originalFriendlist.add(new AskFriendModel("Jamie Sample", "2", true));
        originalFriendlist.add(new AskFriendModel("Robin Sample", "3", true));
        originalFriendlist.add(new AskFriendModel("Casey Example", "4", true));
        originalFriendlist.add(new AskFriendModel("Morgan Tester", "5", true));
        originalFriendlist.add(new AskFriendModel("Taylor Demo", "6", true));
        originalFriendlist.add(new AskFriendModel("Jordan Placeholder", "7", true));
        originalFriendlist.add(new AskFriendModel("Riley Mock", "8", true));
        originalFriendlist.add(new AskFriendModel("Sam Sample", "9", true));
        originalFriendlist.add(new AskFriendModel("Drew Fixture", "10", true));
        originalFriendlist.add(new AskFriendModel("Quinn Stub", "11", true));
        originalFriendlist.add(new AskFriendModel("Avery Dummy", "12", true));
        originalFriendlist.add(new AskFriendModel("Parker Fake", "13", true));

        this.askFriendModelList = new ArrayList<AskFriendModel>(originalFriendlist);
    }

    /**
     * Runs only when the user model has a friend list. The first call makes askFriendModelList a
     * shallow copy of originalFriendlist, so both lists share the same model objects and their
     * checked flags. Later calls append instead, and reconstructListWidget clears the list before
     * calling this.
     */
    private void prepareAskFriendList() {
        if (goalGame.getUserModel().getFacebookFriendList() != null) {
            fillFriendList();
            if (askFriendModelList == null) {
                log.d("new askFriendModelList");
                askFriendModelList = new ArrayList<AskFriendModel>(originalFriendlist);
            } else {
                log.d("askFriendModelList filled with originalFriendlist");
                for (AskFriendModel askFriend : originalFriendlist) {
                    askFriendModelList.add(askFriend);
                }
            }
        }
    }

    /**
     * Fetches pages until at least one askable friend is found. A page whose friends all fail
     * canISendLifeRequestTo adds nothing, so the loop moves to the next page. An empty page ends
     * the paging for good. Names are trimmed to 520 × the size multiplier in askForFriendFont, so
     * init must load that font first. The third model argument is the negation of isInvitable.
     */
    private void fillFriendList() {
        while (originalFriendlist.isEmpty()) {
            // get next 49 friends
            List<FriendModel> facebookFriendList = goalGame.getUserModel().getFacebookFriendList(PAGE_SIZE, pageIndex++);
            if (facebookFriendList.size() == 0) {
                log.d("prepareAskFriendList : allFriendsAreInvited");
                allFriendsAreInvited = true;
                break;
            }

            for (FriendModel facebookUser : facebookFriendList) {
                if (goalGame.getLifeRequestManager().canISendLifeRequestTo(facebookUser.getId())) {
                    AskFriendModel askFriendModel = new AskFriendModel(TextUtils.trim(facebookUser.getName(),
                            FRIEND_LABEL_WIDTH * goalGame.getResolutionHelper().getSizeMultiplier(), askForFriendFont),
                            facebookUser.getId(), !facebookUser.isInvitable());
                    log.d("AskFriendModel : " + askFriendModel.toString());
                    originalFriendlist.add(askFriendModel);
                }
            }
        }
    }

    private boolean areAllFriendsInvited() {
        return allFriendsAreInvited;
    }

    /**
     * Case-insensitive substring match over originalFriendlist only, not over pages not yet
     * fetched. An empty keyword matches every entry, so clearing the search box restores the full
     * list. For example, "al" becomes "AL" and matches "ALEX".
     */
    private void filterFriendList(String keyword) {
        keyword = keyword.toUpperCase();
        askFriendModelList.clear();

        for (AskFriendModel askFriend : originalFriendlist) {
            if (askFriend.getName().toUpperCase().contains(keyword)) {
                askFriendModelList.add(askFriend);
            }
        }

        friendAdapter.notifyDataSetChanged();
    }

    @Override
    public void show() {
        super.show();
    }

    @Override
    public void preShow() {
        // init runs on every preShow, so the listeners and the adapter are created again each time
        // the screen is shown.
        init();
    }

    private void init() {
        friendListWidget = (ListWidget) findActor("friendListWidget");
        friendListWidget.setOnItemClickListener(this);

        // Must come before prepareAskFriendList, because fillFriendList measures names with this
        // font when trimming them.
        askForFriendFont = goalGame.getAssets().getFont("48pt_regular.fnt");
        prepareAskFriendList();

        checkCompletionCase();

        // The adapter is created after the list is prepared, so its first render already contains
        // the first page.
        friendAdapter = new AskForFriendAdapter(getStageBuilder());
        friendAdapter.initialize(askFriendModelList);

        ListWidget labelListWidget = (ListWidget) findActor("friendListWidget");
        labelListWidget.setListAdapter(friendAdapter);

        final TextField searchTextField = (TextField) findActor("searchTextBox");
        searchTextField.addListener(new ClickListener() {

            @Override
            public void clicked(InputEvent event, float x, float y) {
                searchTextField.setVisible(true);
            }
        });

        // Refilters on every typed key, using the field's full current text.
        searchTextField.addListener(new InputListener() {

            @Override
            public boolean keyTyped(InputEvent event, char character) {
                filterFriendList(searchTextField.getText());
                return true;
            }

        });

        findButton("closeButton").addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                goalGame.switchScreen(GoalGame.ScreenType.MENU);
            }
        });

        selectAllCheckBox = (CheckBox) findActor("selectAllCheckBox");

        selectAllCheckBox.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                onSelectAllClicked(selectAllCheckBox.isChecked());
            }
        });

        findButton("sendButton").addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // When offline the click does nothing. No lists are touched and no request is
                // sent.
                if (goalGame.getConnectivityManager().isOnline()) {
                    List<AskFriendModel> checkedInstalledFriendsList = new ArrayList<AskFriendModel>();
                    checkedNotInstalledFriendsList.clear();
                    // Only checked rows in the current filtered view are collected, so checked
                    // friends hidden by the search are not sent.
                    prepareCheckedFriendLists(checkedInstalledFriendsList, checkedNotInstalledFriendsList);

                    // TODO: Add related msg dialogs to below if-else blocks
                    if (checkedInstalledFriendsList.isEmpty() && checkedNotInstalledFriendsList.isEmpty()) {
                        return;
                    } else {
                        // Installed friends are sent and removed from both lists right away,
                        // before the not-installed branch runs.
                        processInstalledFriends(checkedInstalledFriendsList);
                        if (checkedNotInstalledFriendsList.isEmpty()) {
                            log.d("checkedNotInstalledFriendsList is empty");
                            goalGame.dismissLoadingWidget();
                            // With no app requests pending, the list is rebuilt right away. On the
                            // other branch reloadFriendList is not called here, so not-installed
                            // entries stay listed until something calls it.
                            reloadFriendList();
                        } else {
                            log.d("processNotInstalledFriends");

                            processNotInstalledFriends(checkedNotInstalledFriendsList);
                        }
                    }
                }
            }
        });
    }

    /**
     * Public follow-up to a send. It unchecks select-all, drops the not-installed friends just
     * invited, and refills the rows from originalFriendlist or the next page. It then rechecks
     * whether the wait label should show.
     */
    public void reloadFriendList() {
        log.d("reloadFriendList");
        selectAllCheckBox.setChecked(false);
        removeNotInstalledFriends();
        reconstructListWidget();
        checkCompletionCase();
    }

    /**
     * Removes the entries only from originalFriendlist, since reconstructListWidget rebuilds
     * askFriendModelList from it next. All their ids are recorded as sent in one call.
     */
    private void removeNotInstalledFriends() {
        List<String> facebookIds = new ArrayList<String>();
        for (AskFriendModel notInstalledFriend : checkedNotInstalledFriendsList) {
            facebookIds.add(notInstalledFriend.getFacebookId());
            originalFriendlist.remove(notInstalledFriend);
        }
        goalGame.getLifeRequestManager().lifeRequestSent(facebookIds);
    }

    /**
     * Shown only after paging has hit an empty page and the user has friends. The wait time comes
     * from the first friend in the full list: hours first, then minutes given those hours.
     */
    private void checkCompletionCase() {
        if (areAllFriendsInvited() && goalGame.getUserModel().hasFriends()) {
            FriendModel myFirstFriend = goalGame.getUserModel().getFacebookFriendList().get(0);
            int hoursToWait = goalGame.getLifeRequestManager().getHoursToWait(myFirstFriend.getId());
            int minutesToWait = goalGame.getLifeRequestManager().getMinutesToWait(hoursToWait, myFirstFriend.getId());

            Label waitForAskLabel = findLabel("waitForAskLabel");
            waitForAskLabel.setVisible(true);
            waitForAskLabel.setText(goalGame.getLocalizationManager().getString("wait_for_ask", hoursToWait, minutesToWait));
        }
    }

    private void processInstalledFriends(List<AskFriendModel> checkedInstalledFriendsList) {
        if (!checkedInstalledFriendsList.isEmpty()) {
            sendCloudLifeRequests(checkedInstalledFriendsList);
        }
    }

    /**
     * If every friend on the current page has been sent to, this fetches further pages.
     * prepareAskFriendList then appends them into the now-empty list. Otherwise the rows are
     * refilled from originalFriendlist, which also drops any active search filter.
     */
    private void reconstructListWidget() {
        askFriendModelList.clear();

        // There might be less than 49 friends in the list so we need to retrieve further pages.
        if (originalFriendlist.isEmpty()) {
            log.d("originalFriendlist is empty, get next page of friends");
            prepareAskFriendList();
        } else {
            for (AskFriendModel askFriend : originalFriendlist) {
                askFriendModelList.add(askFriend);
            }
        }
        friendAdapter.notifyDataSetChanged();
    }

    /**
     * Sends one Facebook app request covering all the given ids. The localized "request_text" is
     * formatted with the user's display name, and the mediator gets an invite event afterwards.
     */
    private void processNotInstalledFriends(List<AskFriendModel> checkedNotInstalledFriendsList) {
        if (!checkedNotInstalledFriendsList.isEmpty()) {
            List<String> userIDs = new ArrayList<String>();
            for (AskFriendModel notInstalledFriend : checkedNotInstalledFriendsList) {
                userIDs.add(notInstalledFriend.getFacebookId());
            }
            goalGame.getFacebookInterface().sendApplicationRequest(userIDs,
                    goalGame.getLocalizationManager().getString("request_text", goalGame.getUserModel().getDisplayName()), "Goal");

            mediator.sendInviteEvent();
        }
    }

    /**
     * Partitions checked rows by isInstalledFriend into the two caller-supplied lists. Unchecked
     * rows go to neither list.
     */
    private void prepareCheckedFriendLists(List<AskFriendModel> checkedInstalledFriendsList, List<AskFriendModel> checkedNotInstalledFriendsList) {
        for (AskFriendModel askFriendModel : askFriendModelList) {
            if (askFriendModel.isChecked()) {
                if (askFriendModel.isInstalledFriend()) {
                    checkedInstalledFriendsList.add(askFriendModel);
                } else {
                    checkedNotInstalledFriendsList.add(askFriendModel);
                }
            }
        }
    }

    /**
     * Builds a single bulk REQUEST model stamped with the current time, with one receiver per
     * checked friend. For example, three checked friends give one model with three receiver ids,
     * and both lists shrink by three. Their ids are recorded as sent before the message goes out,
     * and the adapter is refreshed so the rows disappear.
     */
    private void sendCloudLifeRequests(List<AskFriendModel> checkedFriendsList) {
        UserModel userModel = goalGame.getUserModel();
        long now = System.currentTimeMillis();

        LifeTransferBulkDataModel lifeTransferBulkDataModel = new LifeTransferBulkDataModel(
                userModel.getDisplayName(), userModel.getFacebookID(), LifeTransferDataModel.LifeTransferType.REQUEST, now
        );
        List<String> facebookIdList = new ArrayList<String>();
        for (AskFriendModel askFriend : checkedFriendsList) {
            lifeTransferBulkDataModel.addReceiverFacebookId(askFriend.getFacebookId());
            facebookIdList.add(askFriend.getFacebookId());

            originalFriendlist.remove(askFriend);
            askFriendModelList.remove(askFriend);
        }
        goalGame.getLifeRequestManager().lifeRequestSent(facebookIdList);
        friendAdapter.notifyDataSetChanged();
        goalGame.getSocialMessenger().sendLifeRequest(lifeTransferBulkDataModel);

        mediator.sendRequestLifeEvent();
    }

    @Override
    public void onStageReloaded() { }

    @Override
    public void lifeCountUpdated() { }

    @Override
    public boolean handleBackButton() {
        // Falls back to the menu only when the base class did not handle the key. Either way the
        // key is reported as handled.
        if (!super.handleBackButton()) {
            goalGame.switchScreen(GoalGame.ScreenType.MENU);
        }
        return true;
    }

    /**
     * Applies to the visible (filtered) rows only. Because both lists share the same model
     * objects, hidden rows are left unchanged.
     */
    private void onSelectAllClicked(boolean selectAll) {
        for (AskFriendModel askFriend : askFriendModelList) {
            askFriend.setChecked(selectAll);
        }
        friendAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClicked(Object item, Actor view, int position) {
        AskFriendModel askFriend = (AskFriendModel) item;

        // The row view must be a Group with a child named "checkBox". The model is toggled first
        // and the checkbox is then synced to it, so the two cannot drift apart.
        CheckBox checkBox = (CheckBox) ((Group) view).findActor("checkBox");
        askFriend.setChecked((!askFriend.isChecked()));
        checkBox.setChecked(askFriend.isChecked());
    }
}
