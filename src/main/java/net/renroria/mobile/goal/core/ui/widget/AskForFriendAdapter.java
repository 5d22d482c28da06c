/*
 * Supplies list rows for friend entries, each showing a check box and a name, either by building a
 * new row from FriendCheckBoxItem.xml or by refilling a recycled one.
 */
package net.renroria.mobile.goal.core.ui.widget;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

import net.renroria.libgdx.stagebuilder.core.builder.StageBuilder;
import net.renroria.libgdx.stagebuilder.core.widgets.listwidget.ListWidgetAdapter;
import net.renroria.mobile.android.util.TextUtils;
import net.renroria.mobile.goal.core.model.AskFriendModel;

public class AskForFriendAdapter extends ListWidgetAdapter {

    public AskForFriendAdapter(StageBuilder stageBuilder) {
        super(stageBuilder);
    }

    @Override
    public Actor getActor(int position, Actor reusableActor) {
        Actor actor;

        // The item is cast to AskFriendModel, so the adapter must hold only such items.
        AskFriendModel askFriend = (AskFriendModel) getItem(position);

        if (reusableActor == null) {
            try {
                Group group = stageBuilder.buildGroup("FriendCheckBoxItem.xml");
                actor = group;

                CheckBox checkBox = ((CheckBox) group.findActor("checkBox"));

                checkBox.setChecked(askFriend.isChecked());

                Label nameView = (Label) group.findActor("name");
                nameView.setText(askFriend.getName());
                TextUtils.autoScaleLabel(nameView);
            } catch (Exception e) {
                e.printStackTrace();
                actor = null;
            }
        } else {
            // A recycled actor must be a Group with children named checkBox and name, as built
            // above.
            CheckBox checkBox = ((CheckBox) (((Group) reusableActor).findActor("checkBox")));
            checkBox.setChecked(askFriend.isChecked());

            Label nameView = (Label) (((Group) reusableActor).findActor("name"));
            nameView.setText(askFriend.getName());

            // Both paths set the check state and name from the item, so a recycled row keeps
            // nothing of its previous entry.
            TextUtils.autoScaleLabel(nameView);
            actor = reusableActor;
        }

        return actor;
    }
}
