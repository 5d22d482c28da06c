/*
 * Runs a five-page help carousel with a feedback popup. show() looks up the buttons,
 * page-indicator dots, title labels and popup actors first, then registers the five page groups
 * with the help widget and becomes its carousel listener. Each carousel update calls
 * setScreenWidgets, which moves the highlighted dot and either swaps the localized title and
 * description text or hides the title on the last page. Every frame, render fades the forward
 * button out as the last page's parent becomes opaque. The feedback popup asks yes/no; yes leaves
 * the screen, and no opens a form whose send button hands the mail and message fields to the
 * mediator.
 */
package net.renroria.mobile.goal.core.ui.view;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextArea;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.renroria.libgdx.stagebuilder.core.AbstractGame;
import net.renroria.mobile.core.ui.widget.CarouselWidgetListener;
import net.renroria.mobile.goal.core.ui.mediator.HelpScreenMediator;
import net.renroria.mobile.goal.core.ui.mediator.RootMediator;
import net.renroria.mobile.goal.core.ui.widget.GoalGameHelpWidget;

public class HelpScreen extends RootScreen implements CarouselWidgetListener {
    private static final int FIRST_PAGE = 1;
    private static final int LAST_PAGE = 5;
    /**
     * Pages are numbered from FIRST_PAGE (1), so the page count equals LAST_PAGE and page names
     * run "1" to "5".
     */
    private final int PAGE_COUNT = LAST_PAGE;

    private GoalGameHelpWidget goalGameHelpWidget;

    /**
     * dotsH holds the highlighted dots and is indexed by page number minus one, so page 3 uses
     * dotsH[2].
     */
    private Image[] dots = new Image[PAGE_COUNT];
    private Image[] dotsH = new Image[PAGE_COUNT];

    private Button forwardButton;
    private Button backwardButton;

    private Label title;
    private Label description;
    private Actor titleContainer;
    private Actor titleBG;
    private Group lastPage;

    private Actor feedbackPopup;
    private TextField mail;
    private TextArea message;

    /**
     * A value of -1 means no page has been shown yet, so setScreenWidgets has no previous dot to
     * shrink.
     */
    private int oldIndex = -1;
    private HelpScreenMediator mediator;

    public HelpScreen(AbstractGame game, RootMediator rootMediator, Map<String, Object> tutorialMembers) {
        super(game, rootMediator, tutorialMembers);
        // The cast throws ClassCastException unless the root mediator is a HelpScreenMediator.
        this.mediator = (HelpScreenMediator) rootMediator;
    }

    @Override
    public void carouselWidgetActorOrderBroken() {
    }

    @Override
    public void carouselWidgetUpdated(String widgetName, CarouselWidgetListener.MoveDirection direction, int step, int selectedItemIndex, String selectedItemName) {
        // Any move in the carousel refreshes the dots, title and background; setScreenWidgets
        // returns early when the page has not changed.
        setScreenWidgets();
    }

    @Override
    public void carouselWidgetClicked(int selectedItem, String selectedItemName) {
    }

    @Override
    public void onStageReloaded() {

    }

    @Override
    public void show() {
        super.show();
        // Must run before initializeMembers: once this screen is the carousel listener, updates
        // call setScreenWidgets, which uses the dots and labels found here.
        initializeButtons();
        initializeMembers();
    }

    private void initializeMembers() {

        // The parent of this group supplies the alpha that render uses to fade the forward button.
        lastPage = getGroup("HelpPage5");

        List<Actor> newList = new ArrayList<Actor>();
        for (int i = FIRST_PAGE; i <= LAST_PAGE; i++) {
            Group page = getGroup("HelpPage" + i);
            // Each page is named after its number; moveForward, moveBackward, render and
            // setScreenWidgets parse this name back into an int.
            page.setName("" + i);
            newList.add(page);
        }

        goalGameHelpWidget = (GoalGameHelpWidget) findActor("HelpWidget");
        goalGameHelpWidget.getCarouselWidget().setListener(this);
        goalGameHelpWidget.setCompleteList(newList);
        goalGameHelpWidget.reBuild();
        goalGameHelpWidget.getCarouselWidget().placeActorsOnStage(2);

        findImage("emptyBack").setColor(Color.valueOf("00c6ff"));

        titleBG = findActor("titleBG");
        // Stretches the title background to the full screen width in pixels.
        titleBG.setWidth(Gdx.graphics.getWidth());
    }

    private void initializeButtons() {

        forwardButton = findButton("forward_button");
        forwardButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                playButtonSound();
                moveForward();
            }
        });

        backwardButton = findButton("back_button");
        backwardButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                playButtonSound();
                moveBackward();
            }
        });

        for (int i = 0; i < PAGE_COUNT; i++) {
            dots[i] = findImage("dot_" + (i + 1));
            dotsH[i] = findImage("dot_" + (i + 1) + "H");
            // Highlights start at scale zero and are grown by setScreenWidgets; the centred origin
            // below makes them grow from their middle.
            dotsH[i].addAction(Actions.scaleTo(0, 0));
            dotsH[i].setOrigin(dotsH[i].getWidth() / 2, dotsH[i].getHeight() / 2);
        }

        title = findLabel("title");
        description = findLabel("description");
        titleContainer = findActor("titleContainer");

        // Feedback popup related initializations
        feedbackPopup = findActor("feedbackPopup");
        feedbackPopup.setOrigin(feedbackPopup.getWidth() / 2, feedbackPopup.getHeight() / 2);

        findActor("yesButton").addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                playButtonSound();
                goalGame.backToPreviousScreen();
            }
        });
        // The feedback form starts collapsed to scale zero and only expands after the player
        // answers no.
        feedbackPopup.addAction(Actions.scaleTo(0, 0));

        findActor("noButton").addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                playButtonSound();
                // Swaps the yes/no question for the feedback form: the question fades out over
                // 0.2s and is hidden, while the form fades in and springs to full size over 1s.
                findActor("yesNoPopup").addAction(Actions.sequence(Actions.alpha(0, 0.2f), Actions.visible(false)));
                feedbackPopup.addAction(Actions.sequence(Actions.visible(true), Actions.alpha(1, 0.2f), Actions.scaleTo(1, 1, 1, Interpolation.elasticOut)));

            }
        });

        // Get feedback popup related elements with the help of stage builder
        mail = (TextField) findActor("feedBackMailField");
        message = (TextArea) findActor("feedBackTextField");

        findActor("sendButton").addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                playButtonSound();
                mediator.sendFeedbackMessage(mail, message);
            }
        });

        findButton("feedbackCloseButton").addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                playButtonSound();
                // Reverses the no-button swap, bringing the yes/no question back in front of the
                // closed form.
                feedbackPopup.addAction(Actions.sequence(Actions.alpha(0, 0.2f), Actions.visible(false)));
                findActor("yesNoPopup").addAction(Actions.sequence(Actions.visible(true), Actions.alpha(1, 0.2f), Actions.scaleTo(1, 1, 1, Interpolation.elasticOut)));
            }
        });
    }

    private void moveForward() {
        // The selected actor's name is the page number given in initializeMembers.
        int selectedItemIndex = Integer.valueOf(goalGameHelpWidget.getCarouselWidget().getSelectedActorName());

        // page selection
        int nextItemIndex = selectedItemIndex + 2;

        // The target wraps past the end, so page 3 gives 5, which becomes 0, and page 4 gives 6,
        // which becomes 1.
        if (nextItemIndex >= PAGE_COUNT) {
            nextItemIndex -= PAGE_COUNT;
        }
        goalGameHelpWidget.getCarouselWidget().placeActorsOnStage(nextItemIndex);
        goalGameHelpWidget.getCarouselWidget().settleAllActors(0);
    }

    private void moveBackward() {
        int selectedItemIndex = Integer.valueOf(goalGameHelpWidget.getCarouselWidget().getSelectedActorName());
        // Going back from the first page leaves the help screen.
        if (selectedItemIndex == FIRST_PAGE) {
            goalGame.backToPreviousScreen();
        } else {
            int nextItemIndex = selectedItemIndex - 2;
            if (nextItemIndex < 0) {
                nextItemIndex += PAGE_COUNT;
            }
            goalGameHelpWidget.getCarouselWidget().placeActorsOnStage(selectedItemIndex);
            goalGameHelpWidget.getCarouselWidget().settleAllActors(0);
        }
    }

    @Override
    public void hide() {
        super.hide();
    }

    @Override
    public void render(float delta) {
        int selectedItemIndex = Integer.valueOf(goalGameHelpWidget.getCarouselWidget().getSelectedActorName());
        Color c = new Color(Color.WHITE);

        // Pages 1 to 3 show the forward button fully opaque; on pages 4 and 5 its alpha is (1 -
        // last page parent alpha) / 0.8, capped at 1.
        if (selectedItemIndex < PAGE_COUNT - 1) {
            c.a = 1;
        } else {
            // A parent alpha of 0.6 gives 0.4 / 0.8 = 0.5, a parent alpha of 0.2 or less gives 1,
            // and a parent alpha of 1 gives 0, which hides the button.
            c.a = 1 - lastPage.getParent().getColor().a;
            c.a /= 0.8f;
            if (c.a > 1) {
                c.a = 1;
            }
        }

        forwardButton.setVisible(c.a > 0);
        forwardButton.setColor(c);

        super.render(delta);
    }

    private void setScreenWidgets() {
        final int selectedItemIndex = Integer.valueOf(goalGameHelpWidget.getCarouselWidget().getSelectedActorName());

        if (oldIndex == selectedItemIndex) {
            return;
        }
        if (oldIndex != -1) {
            // The previous page's highlight shrinks back to zero over 0.1s.
            dotsH[oldIndex - 1].clearActions();
            dotsH[oldIndex - 1].addAction(Actions.scaleTo(0, 0, 0.1f));
        }

        dotsH[selectedItemIndex - 1].clearActions();
        dotsH[selectedItemIndex - 1].addAction(Actions.scaleTo(1, 1, 1, Interpolation.elasticOut));

        // The last page hides the title block and its background; leaving the last page brings
        // them back; on any other page the texts are swapped.
        if (selectedItemIndex == PAGE_COUNT) {
            titleContainer.clearActions();
            titleContainer.addAction(Actions.sequence(Actions.alpha(0, 0.5f), Actions.visible(false)));
            hideTitleBG();
        } else if (oldIndex == PAGE_COUNT) {
            showTitleGroup();
        } else {
            title.clearActions();
            // The text changes inside the run action, after the label has faded out over 0.1s, so
            // the switch is not seen; the label then fades back in over 0.2s.
            title.addAction(Actions.sequence(Actions.alpha(0, 0.1f), Actions.run(new Runnable() {
                public void run() {
                    title.setText(goalGame.getLocalizationManager().getString("help" + selectedItemIndex + "_title"));
                }
            }), Actions.alpha(1, 0.2f)));

            description.clearActions();
            description.addAction(Actions.sequence(Actions.alpha(0, 0.1f), Actions.run(new Runnable() {
                public void run() {
                    description.setText(goalGame.getLocalizationManager().getString("help" + selectedItemIndex + "_description"));
                }
            }), Actions.alpha(1, 0.2f)));

        }

        // Arriving on page 4 from page 3 or page 5 hides the title background and stretches the
        // star tutorial background to screen width. The background is shifted left by the game
        // area's x offset so it covers the whole screen.
        if (oldIndex == 3 && selectedItemIndex == 4 || oldIndex == PAGE_COUNT && selectedItemIndex == 4) {
            hideTitleBG();
            Actor bg = findActor("star_tutorial_bg");
            if (bg != null) {
                bg.setWidth(Gdx.graphics.getWidth());
                bg.setX(getStageBuilder().getResolutionHelper().getGameAreaPosition().x * -1);
            }
        } else if (selectedItemIndex != PAGE_COUNT) {
            showTitleGroup();
        }

        oldIndex = selectedItemIndex;
    }

    private void hideTitleBG() {
        titleBG.clearActions();
        titleBG.addAction(Actions.sequence(Actions.alpha(0, 0.5f), Actions.visible(false)));
    }

    private void showTitleGroup() {
        titleContainer.clearActions();
        titleContainer.addAction(Actions.sequence(Actions.visible(true), Actions.alpha(1, 0.5f)));
        // titleBG is assigned only at the end of initializeMembers, so this guard covers calls
        // made before then.
        if (titleBG != null) {
            titleBG.clearActions();
            titleBG.addAction(Actions.sequence(Actions.visible(true), Actions.alpha(1, 0.5f)));
        }
    }

}
