/*
 * A two-tab invite panel whose layout and list rows come from stage-builder XML. build must run
 * first: it stores the XML paths, scales the content rectangle by the position multiplier and
 * creates the StageBuilder. createInviteWidget then builds the body, wires close and tab input,
 * and fills one vertically scrolling table per tab, stacked at the same rectangle. Tabs switch
 * only by toggling visibility. The update methods rebuild a table's rows in place and require
 * createInviteWidget to have run, since they use its tables.
 */
package net.renroria.mobile.core.ui.widget;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;

import java.util.List;
import java.util.Map;

import net.renroria.libgdx.stagebuilder.core.ICustomWidget;
import net.renroria.libgdx.stagebuilder.core.assets.AssetsInterface;
import net.renroria.libgdx.stagebuilder.core.assets.ResolutionHelper;
import net.renroria.libgdx.stagebuilder.core.builder.StageBuilder;
import net.renroria.libgdx.stagebuilder.core.services.LocalizationService;
import net.renroria.mobile.core.ui.model.TableInviteUserModel;

public class TableInviteWidget extends WidgetGroup implements ICustomWidget {

    /**
     * Prefix plus user id becomes the actor name of each row's profile picture.
     */
    public final static String PROFILE_PIC_PREFIX = "table_invite_profile_pic_";

    public enum Tab {
        LEFT, RIGHT
    }

    /**
     * Callbacks from the panel; every call site checks for a null listener, so none need be set.
     */
    public interface TableInviteWidgetListener {
        void closeButtonClicked();

        void inviteButtonClicked(String serverId);

        void tabOpened(Tab opened);
    }

    private AssetsInterface assetsInterface;
    private ResolutionHelper resolutionHelper;
    private LocalizationService localizationService;
    private StageBuilder stageBuilder;

    private Label leftTabLabel;
    private Label rightTabLabel;
    private Image leftTabImage;
    private Image rightTabImage;
    private Table leftTabUsersTable;
    private Table rightTabUsersTable;
    private ScrollPane leftTabScrollPane;
    private ScrollPane rightTabScrollPane;

    /**
     * Lists as given to createInviteWidget; the update methods fill the tables without replacing
     * these.
     */
    List<TableInviteUserModel> leftTabUsers;
    List<TableInviteUserModel> rightTabUsers;

    private float borderWidth;

    private String inviteItemXml;
    private String inviteBodyXml;
    private TableInviteWidgetListener listener;
    private float contentWidth;
    private float contentHeight;
    private float contentX;
    private float contentY;

    public TableInviteWidget() {

    }

    @Override
    public void build(Map<String, String> attributes, AssetsInterface assetsInterface, ResolutionHelper resolutionHelper, LocalizationService localizationService) {
        this.assetsInterface = assetsInterface;
        this.resolutionHelper = resolutionHelper;
        this.localizationService = localizationService;

        inviteItemXml = attributes.get("itemXmlPath");
        inviteBodyXml = attributes.get("bodyXmlPath");

        // Each of these five attributes must be present, since Float.valueOf rejects null; values
        // are in layout units and scaled to screen positions.
        borderWidth = Float.valueOf(attributes.get("borderWidth")) * resolutionHelper.getPositionMultiplier();
        contentWidth = Float.valueOf(attributes.get("contentWidth")) * resolutionHelper.getPositionMultiplier();
        contentHeight = Float.valueOf(attributes.get("contentHeight")) * resolutionHelper.getPositionMultiplier();
        contentX = Float.valueOf(attributes.get("contentX")) * resolutionHelper.getPositionMultiplier();
        contentY = Float.valueOf(attributes.get("contentY")) * resolutionHelper.getPositionMultiplier();

        // A fresh StageBuilder, used for both the body XML and each row's item XML.
        stageBuilder = new StageBuilder(assetsInterface, resolutionHelper, localizationService);
    }

    /**
     * Requires build to have run, since stageBuilder and the XML paths come from it; the body XML
     * must define the two tab labels, both tab active images and closeButton, or the casts and
     * listener calls below fail.
     */
    public void createInviteWidget(List<TableInviteUserModel> leftTabUsers, List<TableInviteUserModel> rightTabUsers, TableInviteWidgetListener listener) throws Exception {
        this.listener = listener;
        this.leftTabUsers = leftTabUsers;
        this.rightTabUsers = rightTabUsers;

        // Main invite widget body
        Group bodyGroup = stageBuilder.buildGroup(inviteBodyXml);

        // Overlay and tabs label
        leftTabLabel = (Label) bodyGroup.findActor("leftTabLabel");
        rightTabLabel = (Label) bodyGroup.findActor("rightTabLabel");
        leftTabImage = (Image) bodyGroup.findActor("leftTabActiveImage");
        rightTabImage = (Image) bodyGroup.findActor("rightTabActiveImage");

        Button closeButton = (Button) bodyGroup.findActor("closeButton");
        closeButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (TableInviteWidget.this.listener != null) {
                    TableInviteWidget.this.listener.closeButtonClicked();
                }
            }
        });

        leftTabLabel.addListener(new InputListener() {

            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // Halving alpha dims the label while pressed; returning true is what makes scene2d
                // deliver the matching touchUp to this listener.
                leftTabLabel.getColor().a = leftTabLabel.getColor().a * 0.5f;
                return true;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                // Alpha goes back to full on release, wherever the pointer ends up, and the left
                // tab is then shown.
                leftTabLabel.getColor().a = 1f;
                enableLeftTab();
            }
        });

        rightTabLabel.addListener(new InputListener() {

            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                rightTabLabel.getColor().a = rightTabLabel.getColor().a * 0.5f;
                return true;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                rightTabLabel.getColor().a = 1f;
                enableRightTab();
            }
        });

        // Invite item used to calculate width of table
        Group sample = stageBuilder.buildGroup(inviteItemXml);

        // Left tab users
        leftTabUsersTable = new Table();
        fillUsersTable(leftTabUsersTable, leftTabUsers);
        leftTabUsersTable.align(Align.top);
        leftTabUsersTable.setWidth(sample.getWidth());
        leftTabScrollPane = new ScrollPane(leftTabUsersTable);
        // Horizontal scrolling is off and vertical is on, so long lists scroll up and down inside
        // the content rectangle.
        leftTabScrollPane.setScrollingDisabled(true, false);
        leftTabScrollPane.setSize(contentWidth, contentHeight);
        leftTabScrollPane.setPosition(contentX, contentY);

        // Right tab users
        rightTabUsersTable = new Table();
        fillUsersTable(rightTabUsersTable, rightTabUsers);
        rightTabUsersTable.align(Align.top);
        rightTabUsersTable.setWidth(sample.getWidth());
        rightTabScrollPane = new ScrollPane(rightTabUsersTable);
        rightTabScrollPane.setScrollingDisabled(true, false);
        rightTabScrollPane.setSize(contentWidth, contentHeight);
        rightTabScrollPane.setPosition(contentX, contentY);

        // The right pane is added before the left so the left one sits on top; both share the same
        // bounds and only visibility decides which is seen.
        addActor(bodyGroup);
        addActor(rightTabScrollPane);
        addActor(leftTabScrollPane);

        // Starts with the left tab shown, without notifying the listener.
        resetTabs();
    }

    /**
     * Rebuilds both lists; invalidate asks for a new layout since row counts may have changed.
     */
    public void updateTabs(List<TableInviteUserModel> leftTabUsers, List<TableInviteUserModel> rightTabUsers) {
        fillUsersTable(leftTabUsersTable, leftTabUsers);
        fillUsersTable(rightTabUsersTable, rightTabUsers);
        invalidate();
    }

    public void updateLeftTab(List<TableInviteUserModel> leftTabUsers) {
        fillUsersTable(leftTabUsersTable, leftTabUsers);
        invalidate();
    }

    public void updateRightTab(List<TableInviteUserModel> rightTabUsers) {
        fillUsersTable(rightTabUsersTable, rightTabUsers);
        invalidate();
    }

    /**
     * Does nothing if the right tab is already active, so tabOpened fires only on a real change.
     */
    public void enableRightTab() {
        if (!rightTabImage.isVisible()) {
            rightTabImage.setVisible(true);
            rightTabScrollPane.setVisible(true);
            leftTabImage.setVisible(false);
            leftTabScrollPane.setVisible(false);
            if (listener != null) {
                listener.tabOpened(Tab.RIGHT);
            }
        }
    }

    public void enableLeftTab() {
        // The left-active image doubles as the current-tab flag; resetTabs is exactly the left-tab
        // state.
        if (!leftTabImage.isVisible()) {
            resetTabs();
            if (listener != null) {
                listener.tabOpened(Tab.LEFT);
            }
        }
    }

    /**
     * Shows the left tab and hides the right one; shared by startup and enableLeftTab.
     */
    private void resetTabs() {
        leftTabImage.setVisible(true);
        leftTabScrollPane.setVisible(true);
        rightTabImage.setVisible(false);
        rightTabScrollPane.setVisible(false);
    }

    /**
     * Clears the table and adds one row per user, built from the item XML; an empty list leaves
     * the table empty. Any failure building or wiring a row is rethrown as RuntimeException,
     * stopping the fill partway with the earlier rows kept.
     */
    private void fillUsersTable(Table usersTable, List<TableInviteUserModel> users) {

        usersTable.clear();

        for (int i = 0; i < users.size(); i++) {
            final TableInviteUserModel user = users.get(i);
            try {
                Group userGroup = stageBuilder.buildGroup(inviteItemXml);

                // Set text
                ((Label) userGroup.findActor("nameLabel")).setText(user.getName());
                ((Label) userGroup.findActor("chipLabel")).setText(user.getChips());

                TextButton playerLevelButton = (TextButton) userGroup.findActor("playerLevel");
                if (playerLevelButton != null) {
                    // The level button is optional in the item XML; the level is turned into text
                    // by string concatenation.
                    playerLevelButton.setText(user.getLevel() + "");
                }

                // Alternate light and dark backgrounds on items
                Image lightBg = (Image) userGroup.findActor("lightBg");
                Image darkBg = (Image) userGroup.findActor("darkBg");
                // When the item has lightBg it must also have darkBg; even indexes get the light
                // one, so rows 0, 2, 4 are light and 1, 3, 5 dark.
                if (lightBg != null) {
                    if (i % 2 == 0) {
                        lightBg.setVisible(true);
                        darkBg.setVisible(false);
                    } else {
                        lightBg.setVisible(false);
                        darkBg.setVisible(true);
                    }
                }

                // Name profile picture after the user so it can be found later
                userGroup.findActor("profilePicture").setName(PROFILE_PIC_PREFIX + user.getUserId());

                // Set invite button listener
                final Button inviteButton = (Button) userGroup.findActor("inviteButton");

                // Users already invited start with a disabled button.
                if (user.isInvited()) {
                    inviteButton.setDisabled(true);
                }

                inviteButton.addListener(new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        // After notifying, the button is disabled so the same row cannot send a
                        // second invite; the check keeps later clicks from reaching the listener
                        // again.
                        if (listener != null && !inviteButton.isDisabled()) {
                            listener.inviteButtonClicked(user.getUserId());
                            inviteButton.setDisabled(true);
                        }
                    }
                });

                usersTable.row();
                // Each item goes on its own row with its XML size fixed as the cell size.
                usersTable.add(userGroup).width(userGroup.getWidth()).height(userGroup.getHeight());

            } catch (Exception e) {
                throw new RuntimeException("Failed to create table invite list item.", e);
            }
        }
    }
}
