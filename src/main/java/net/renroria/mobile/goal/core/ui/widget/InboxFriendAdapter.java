/*
 * Supplies list rows for inbox entries, each showing a localized message, the sender's profile
 * picture and either an accept or a send button. getActor builds a row from FriendInboxItem.xml
 * when no recycled row is given, or refills a recycled one. updateGroup binds the row to the
 * InboxFriendModel at that index in items. Button clicks go to the InboxFriendAdapterListener
 * along with the model and the row.
 */
package net.renroria.mobile.goal.core.ui.widget;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Array;

import net.renroria.libgdx.stagebuilder.core.builder.StageBuilder;
import net.renroria.libgdx.stagebuilder.core.widgets.listwidget.ListWidgetAdapter;
import net.renroria.mobile.android.util.TextUtils;
import net.renroria.mobile.goal.core.GoalGame;
import net.renroria.mobile.goal.core.model.InboxFriendModel;
import net.renroria.mobile.goal.core.model.LifeTransferDataModel;

public class InboxFriendAdapter extends ListWidgetAdapter {

    private final TextureRegionDrawable defaultProfilePicture;
    private InboxFriendAdapterListener listener;
    private GoalGame goalGame;

    public InboxFriendAdapter(GoalGame mainGame, StageBuilder stageBuilder) {
        super(stageBuilder);
        this.goalGame = mainGame;
        TextureAtlas atlas = mainGame.getAssets().getTextureAtlas("Common.atlas");
        defaultProfilePicture = new TextureRegionDrawable(atlas.findRegion("userNull"));
    }

    @Override
    public Actor getActor(final int index, Actor actor) {
        Group group;
        // A null actor means there is no row to recycle; if building the layout throws, the list
        // receives null for this index.
        if (actor == null) {
            try {
                group = stageBuilder.buildGroup("FriendInboxItem.xml");
                updateGroup(index, group, false);
            } catch (Exception e) {
                return null;
            }
        } else {
            group = (Group) actor;
            updateGroup(index, group, true);
        }
        return group;
    }

    private void updateGroup(final int index, final Group group, boolean reuse) {
        // The layout must provide these named actors and a first child that is an Image, or the
        // casts and calls below fail.
        Label messageText = (Label) group.findActor("messageText");
        Image image = findProfilePicture(group);

        final TextButton sendButton = (TextButton) group.findActor("sendButton");
        final TextButton acceptButton = (TextButton) group.findActor("acceptButton");

        final InboxFriendModel inboxFriendModel = (InboxFriendModel) items.get(index);
        LifeTransferDataModel.LifeTransferType lifeTransferType = inboxFriendModel.getLifeTransferType();

        // The key is inbox_ followed by the transfer type's name, with the friend's name as the
        // argument for the message.
        messageText.setText(goalGame.getLocalizationManager().getString("inbox_" + lifeTransferType.toString(), inboxFriendModel.getName()));
        TextUtils.autoScaleLabel(messageText);

        // Both buttons start hidden so that a recycled row shows only the one button that suits
        // its new entry.
        acceptButton.setVisible(false);
        sendButton.setVisible(false);

        // A recycled row still holds the previous entry's picture and click handlers, so both are
        // reset before rebinding.
        if (reuse) {
            image.setDrawable(defaultProfilePicture);
            removeRowListeners(sendButton);
            removeRowListeners(acceptButton);
        }

        // The name includes the friend's id and the row index so the asynchronous picture request
        // can find this exact image; the image's width is sent as the requested size.
        image.setName("friends_panel_profile_picture_" + inboxFriendModel.getFacebookId() + "_" + index);
        goalGame.requestFacebookProfilePicture(inboxFriendModel.getFacebookId(), image.getName(), (int) image.getWidth());

        // LIFE entries get the accept button and every other type gets the send button.
        if (lifeTransferType == LifeTransferDataModel.LifeTransferType.LIFE) {
            acceptButton.setVisible(true);
            acceptButton.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    // The handlers call the listener without a null check, so setListener must be
                    // called before any button is clicked.
                    listener.acceptButtonClicked(inboxFriendModel, group);
                }
            });

        } else {
            sendButton.setVisible(true);
            sendButton.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    listener.sendButtonClicked(inboxFriendModel, group);
                }
            });
        }
    }

    private Image findProfilePicture(Group group) {
        return (Image) group.getChildren().get(0);
    }

    /**
     * Walks backwards so removals don't shift entries not yet visited, and keeps the button's own
     * ClickListener, which drives its pressed state.
     */
    private void removeRowListeners(TextButton button) {
        Array<EventListener> listeners = button.getListeners();
        for (int i = listeners.size - 1; i >= 0; i--) {
            EventListener l = listeners.get(i);
            if (l != button.getClickListener()) {
                button.removeListener(l);
            }
        }
    }

    public void setListener(InboxFriendAdapterListener listener) {
        this.listener = listener;
    }

    public static interface InboxFriendAdapterListener {

        void acceptButtonClicked(InboxFriendModel inboxFriendModel, Group listItem);

        void sendButtonClicked(InboxFriendModel inboxFriendModel, Group listItem);
    }
}
