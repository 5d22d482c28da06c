/*
 * Builds a paged carousel. Each supplied actor is wrapped in a group sized to the largest actor
 * and centered in it, and the groups are laid out as one row, or one column when vertical, inside
 * an inner scroll pane. The center of each page along the scroll axis is precomputed into a map
 * keyed by name. scrollToActor uses that map to jump to a page, and the pane uses it each frame to
 * work out the selected page. When a pan, drag or fling ends, the pane snaps to the nearest page
 * within the optional start/end limits. Selection changes, and clicks on the page already
 * selected, go to the optional listener. Setup goes either through the Builder or through build()
 * followed by addPages().
 */
package net.renroria.mobile.core.ui.widget;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.SnapshotArray;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.renroria.libgdx.stagebuilder.core.assets.AssetsInterface;
import net.renroria.libgdx.stagebuilder.core.assets.ResolutionHelper;
import net.renroria.libgdx.stagebuilder.core.services.LocalizationService;

public class PagedScrollMenu extends Table {

    /**
     * Wrapper groups in page order; their indices drive next/previous navigation and the limit
     * checks.
     */
    private List<Actor> centeredActorList;
    /**
     * Maps a page name to its center offset along the scroll axis; pages sharing a name share one
     * entry, and the later page wins.
     */
    private HashMap<String, Float> actorPositionMap;
    /**
     * Set only by build() when both width and height are given; getWidth/getHeight then report the
     * defined size.
     */
    private boolean isSizeSet;
    private float definedWidth;
    private float definedHeight;
    private PagedScrollMenuListener pagedScrollMenuListener;
    /**
     * Largest page width and height seen so far; createCenteredActorList only raises them and
     * nothing in this class lowers them, so a later addPages keeps earlier maxima.
     */
    float maxWidth = 0f;
    float maxHeight = 0f;
    private float flingTime;
    private float pageSpacing;
    private boolean vertical;
    private PagedScrollPane pagedScrollPane = new PagedScrollPane();

    public PagedScrollMenu() {
        centeredActorList = new ArrayList<Actor>();
        actorPositionMap = new HashMap<String, Float>();
        isSizeSet = false;
        definedWidth = 0f;
        definedHeight = 0f;
    }

    /**
     * Order matters here. The maxima come from createCenteredActorList, so sizing and the position
     * map must follow it. The table must also be laid out before scrollToActor snaps by page
     * coordinates. Without a given size the menu is exactly one page large. The actor list must be
     * non-empty, or get(0) throws.
     */
    private PagedScrollMenu(Builder builder) {
        isSizeSet = false;
        definedWidth = 0f;
        definedHeight = 0f;
        centeredActorList = createCenteredActorList(builder.actorList);
        this.flingTime = builder.flingTime;
        this.pageSpacing = builder.pageSpacing;
        this.vertical = builder.vertical;
        pagedScrollPane.setVertical(vertical);
        pagedScrollPane.setFlingTime(this.flingTime);
        pagedScrollPane.setParentMenu(this);
        pagedScrollPane.addPages(centeredActorList);
        if (builder.sizeSet) {
            setSize(builder.width, builder.height);
            pagedScrollPane.setSize(builder.width, builder.height);
        } else {
            setSize(maxWidth, maxHeight);
            pagedScrollPane.setSize(maxWidth, maxHeight);
        }
        pagedScrollPane.setPageSpacing(this.pageSpacing);
        add(pagedScrollPane).expand().fill();
        actorPositionMap = createActorPositionMap(centeredActorList);
        // The empty default names are only looked up if setLimit was called.
        if (builder.hasLimit) {
            pagedScrollPane.setLimits(builder.startLimitActorName, builder.endLimitActorName);
        }
        pagedScrollPane.setSelectedActor(centeredActorList.get(0));
        pagedScrollPane.invalidate();
        pagedScrollPane.validate();
        scrollToActor(pagedScrollPane.getSelectedActor());
    }

    /**
     * Float.valueOf throws NumberFormatException on malformed numbers, and Boolean.valueOf yields
     * false for anything but "true". Spacing and size are scaled by the resolution multiplier;
     * fling time is not. Nothing reaches the pane until addPages runs.
     */
    public void build(Map<String, String> attributeMap, AssetsInterface assets, ResolutionHelper resolutionHelper, LocalizationService localizationService) {
        if (attributeMap.get("flingTime") != null) {
            this.flingTime = Float.valueOf(attributeMap.get("flingTime"));
        }
        if (attributeMap.get("vertical") != null) {
            this.vertical = Boolean.valueOf(attributeMap.get("vertical"));
        }
        if (attributeMap.get("pageSpacing") != null) {
            this.pageSpacing = Float.valueOf(attributeMap.get("pageSpacing")) * resolutionHelper.getPositionMultiplier();
        }
        // Width and height only count as a pair; one without the other is ignored.
        if ((attributeMap.get("width")!= null) && (attributeMap.get("height")!= null)) {
            this.definedWidth = Float.valueOf(attributeMap.get("width")) * resolutionHelper.getPositionMultiplier();
            this.definedHeight = Float.valueOf(attributeMap.get("height")) * resolutionHelper.getPositionMultiplier();
            this.isSizeSet = true;
        }
    }

    public SnapshotArray<Actor> getPages() {
        return pagedScrollPane.getPages();
    }

    /**
     * Same sequence as the Builder constructor, but with settings from build(). The list must be
     * non-empty, because its first page becomes the selection.
     */
    public void addPages(List<Actor> pages) {
        pagedScrollPane.setSize(0,0);
        centeredActorList = createCenteredActorList(pages);
        pagedScrollPane.setVertical(vertical);
        pagedScrollPane.setFlingTime(this.flingTime);
        pagedScrollPane.setParentMenu(this);
        pagedScrollPane.addPages(centeredActorList);
        pagedScrollPane.setSelectedActor(centeredActorList.get(0));
        if (isSizeSet) {
            setSize(this.definedWidth, this.definedHeight);
            pagedScrollPane.setSize(this.definedWidth,this.definedHeight);
        } else {
            setSize(maxWidth, maxHeight);
            pagedScrollPane.setSize(maxWidth, maxHeight);
        }
        pagedScrollPane.setPageSpacing(this.pageSpacing);
        add(pagedScrollPane).expand().fill();
        actorPositionMap = createActorPositionMap(centeredActorList);
        pagedScrollPane.invalidate();
        pagedScrollPane.validate();
        scrollToActor(pagedScrollPane.getSelectedActor());
    }

    /**
     * Restricts snapping and selection to the named pages and those between them, inclusive, then
     * re-snaps the current selection.
     */
    public void setLimits(String startLimitActor, String endLimitActor) {
        pagedScrollPane.setLimits(startLimitActor, endLimitActor);
        scrollToActor(pagedScrollPane.getSelectedActor());
    }

    /**
     * Offsets run from the content start. The first page sits at half a page minus one, and each
     * later page is one page plus the spacing further on. Example, horizontal, maxWidth 100,
     * spacing 25: 49, 174, 299.
     */
    private HashMap<String, Float> createActorPositionMap(List<Actor> centeredActorList) {
        HashMap<String, Float> resultMap = new HashMap<String, Float>();
        if (vertical) {
            float nextPosition = maxHeight/2-1;
            for (Actor a : centeredActorList) {
                resultMap.put(a.getName(), nextPosition);
                nextPosition = nextPosition + maxHeight + (pageSpacing);
            }
        } else {
            float nextPosition = maxWidth/2-1;
            for (Actor a : centeredActorList) {
                resultMap.put(a.getName(), nextPosition);
                nextPosition = nextPosition + maxWidth + (pageSpacing);
            }
        }
        return resultMap;
    }

    @Override
    public float getWidth() {
        return isSizeSet ? definedWidth : super.getWidth();
    }

    @Override
    public float getHeight() {
        return isSizeSet ? definedHeight : super.getHeight();
    }

    /**
     * Works in two passes. The first finds the largest width and height. The second wraps each
     * actor in a group of that size and centers it: with maxWidth 100, an actor 60 wide gets x =
     * 20. The actor's name is copied to its group, because the position map and the limits look
     * pages up by name.
     */
    private List<Actor> createCenteredActorList(List<Actor> actorList) {
        Iterator<Actor> iterator = actorList.iterator();
        while(iterator.hasNext()) {
            Actor actor = iterator.next();
            if (actor.getWidth()>maxWidth) {
                maxWidth = actor.getWidth();
            }
            if (actor.getHeight()>maxHeight) {
                maxHeight = actor.getHeight();
            }
        }
        List<Actor> centeredList = new ArrayList<Actor>();
        iterator = actorList.iterator();

        while(iterator.hasNext()) {
            final Actor actor = iterator.next();
            Group outerGroup = new Group();
            outerGroup.setSize(maxWidth, maxHeight);
            float x = (maxWidth-actor.getWidth())/2;
            float y = (maxHeight-actor.getHeight())/2;
            actor.setPosition(x,y);
            outerGroup.addActor(actor);
            outerGroup.setName(actor.getName());
            // A centered origin makes any scale or rotation of the page pivot around its middle.
            outerGroup.setOrigin(outerGroup.getWidth()/2, outerGroup.getHeight()/2);
            centeredList.add(outerGroup);
            setSelectedItemClickedEvent(outerGroup);
        }
        return centeredList;
    }

    /**
     * A click reaches the listener only when the clicked page is already selected; clicking any
     * other page does not select it.
     */
    private void setSelectedItemClickedEvent(final Actor actor) {
        actor.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                if (actor.equals(pagedScrollPane.getSelectedActor())) {
                    if (pagedScrollMenuListener != null) {
                        pagedScrollMenuListener.selectedItemClicked(pagedScrollPane.getSelectedActor());
                    }
                }
            }
        });
    }

    public void selectedItemChanged(Actor selectedItem) {
        if (pagedScrollMenuListener != null) {
            pagedScrollMenuListener.selectedItemChanged(selectedItem);
        }
    }

    /**
     * Sets the target scroll to the page's stored center minus half a page; for the second page
     * above that is 174 - 50 = 124. The snap then centers the page, and the selection is set
     * directly. The name must be in the map, or unboxing the missing entry throws a
     * NullPointerException.
     */
    public void scrollToActor(Actor actor) {
        if (vertical) {
            pagedScrollPane.setScrollY(actorPositionMap.get(actor.getName()) - (maxHeight/2));
        } else {
            pagedScrollPane.setScrollX(actorPositionMap.get(actor.getName())-(maxWidth/2));
        }
        pagedScrollPane.scrollToClosestPage();
        pagedScrollPane.setSelectedActor(actor);
    }

    public Actor getSelectedActor() {
        return pagedScrollPane.getSelectedActor();
    }

    /**
     * Returns -1 when nothing is selected or the selection is not a current page.
     */
    public int getSelectedActorIndex() {
        Actor selectedActor = getSelectedActor();
        return selectedActor != null ? centeredActorList.indexOf(selectedActor) : -1;
    }

    /**
     * Does nothing on the last page or when nothing is selected; the limits are not checked here.
     */
    public void scrollToNextActor() {
        int selectedActorIndex = getSelectedActorIndex();
        if (selectedActorIndex < centeredActorList.size() -1 && selectedActorIndex != -1) {
            Actor nextActor = centeredActorList.get(selectedActorIndex + 1);
            scrollToActor(nextActor);
        }
    }

    public void scrollToPreviousActor() {
        int selectedActorIndex = getSelectedActorIndex();
        if (selectedActorIndex > 0 && selectedActorIndex != -1) {
            Actor previousActor = centeredActorList.get(selectedActorIndex - 1);
            scrollToActor(previousActor);
        }
    }

    public PagedScrollMenuListener getPagedScrollMenuListener() {
        return pagedScrollMenuListener;
    }

    public void setPagedScrollMenuListener(PagedScrollMenuListener pagedScrollMenuListener) {
        this.pagedScrollMenuListener = pagedScrollMenuListener;
    }


    /**
     * Scroll pane whose single widget is an inner table of pages; it reads the menu's maxima,
     * position map and page list directly.
     */
    class PagedScrollPane extends ScrollPane {

        private Table content;
        private PagedScrollMenu parentMenu;
        private Actor selectedActor;
        /**
         * Kept apart from the menu's own flag; set it before addPages so the layout matches.
         */
        private boolean vertical;
        /**
         * True while a gesture runs, so the first idle frame afterwards snaps once.
         */
        private boolean wasPanDragFling = false;
        /**
         * Inclusive range of page indices allowed for snapping and selection; -1 in either index
         * means no limit.
         */
        private int startActorIndex = -1;
        private int endActorIndex = -1;

        public PagedScrollPane() {
            // Passes null because the overridden setWidget rejects real widgets; setup installs
            // the content table through super.setWidget.
            super(null);
            setup();
        }

        private void setup(){
            content = new Table();
            content.align(Align.center);
            content.setDebug(false);
            super.setWidget(content);
        }

        public SnapshotArray<Actor> getPages() {
            return content.getChildren();
        }

        /**
         * Vertical gives each page its own centered row; horizontal puts all pages in one row,
         * stretched to the row height.
         */
        public void addPages(List<Actor> pages) {
            for (Actor page : pages) {
                if (vertical) {
                    content.add(page).center();
                    content.row();
                } else {
                    content.add(page).expandY().fillY();
                }
            }
        }

        @Override
        public void act(float delta) {
            super.act(delta);
            if (wasPanDragFling && !isPanning() && !isDragging() && !isFlinging()) {
                wasPanDragFling = false;
                scrollToClosestPage();
            } else if(isPanning() || isDragging() || isFlinging()) {
                wasPanDragFling = true;
            }

            if (!wasPanDragFling && !isPanning() && !isDragging() && !isFlinging()) {
                updateSelectedActor();
            }
        }

        /**
         * Selects the first page in child order, within the limits, whose stored center lies
         * beyond the center point. With centers 49, 174, 299 and a center point of 124, that is
         * the second page. If no page qualifies, the old selection stays.
         */
        public void updateSelectedActor() {
            if (content.getChildren().size > 0) {
                for (int i = 0; i < content.getChildren().size; i++) {
                    Actor a = content.getChildren().get(i);
                    if (getCenterPoint() < actorPositionMap.get(a.getName())
                            && isInLimits(a)) {
                        setSelectedActor(a);
                        break;
                    }
                }
            }
        }

        /**
         * The menu is told only on a real change; the argument must not be null.
         */
        private void setSelectedActor(Actor actor) {
            if (!actor.equals(selectedActor)) {
                selectedActor = actor;
                if (parentMenu != null) {
                    parentMenu.selectedItemChanged(selectedActor);
                }
            }
        }

        @Override
        public void setWidget(Actor widget) {
            // Null passes silently so the superclass constructor can run.
            if (widget != null) {
                throw new UnsupportedOperationException("Use addPages method");
            }
        }

        @Override
        public void setWidth(float width) {
            super.setWidth(width);
            if (content != null) {
                for (Cell cell : content.getCells()) {
                    cell.width(width);
                }
                content.invalidate();
            }
        }

        /**
         * defaults() covers cells added later; the loop updates cells already present.
         */
        public void setPageSpacing(float pageSpacing) {
            if (content != null) {
                content.defaults().space(pageSpacing);
                for (Cell cell : content.getCells()) {
                    cell.space(pageSpacing);
                }
                content.invalidate();
            }
        }

        private void scrollToClosestPage() {
            if (vertical) {
                scrollToClosestPageVertical();
            } else {
                scrollToClosestPageHorizontal();
            }
        }

        /**
         * Returns early when the center point is at or below 0, or at or past the pane's preferred
         * width. Otherwise it walks the pages left to right, skipping those outside the limits. It
         * stops at the first page whose midpoint lies past the center point, else it keeps the
         * last allowed page. The target centers that page, clamped to 0..maxX: with width 300 and
         * a page at x 125, 100 wide, that gives 25.
         */
        private void scrollToClosestPageHorizontal() {
            float width = getWidth();
            float scrollX = getCenterPoint();
            float maxX = getPrefWidth();

            if(scrollX >= maxX || scrollX <= 0) return;

            Array<Actor> pages = content.getChildren();
            float pageX = 0;
            float pageWidth = 0;
            if (pages.size > 0) {
                for (Actor a : pages) {
                    if (!isInLimits(a)) {
                        continue;
                    }
                    pageX = a.getX();
                    pageWidth = a.getWidth();
                    if (scrollX < pageX + pageWidth * 0.5) break;
                }
                setScrollX(MathUtils.clamp(pageX - (width - pageWidth) / 2, 0, maxX));
            }
        }

        /**
         * Mirrors the horizontal case, but walks from the last child back. Table lays rows out
         * top-down while scene2d y grows upward, so this visits pages from the lowest y upwards.
         */
        private void scrollToClosestPageVertical() {
            float height = getHeight();
            float scrollY = getCenterPoint();
            float maxY = getPrefHeight();

            if (scrollY >= maxY || scrollY <= 0) return;

            Array<Actor> pages = content.getChildren();
            float pageY = 0;
            float pageHeight = 0;
            if (pages.size > 0) {
                for (int i = pages.size - 1; i >= 0; i--) {
                    if (isInLimits(pages.get(i))) {
                        pageY = pages.get(i).getY();
                        pageHeight = pages.get(i).getHeight();
                        if (scrollY < pageY + pageHeight * 0.5) break;
                    }
                }
                setScrollY(MathUtils.clamp(pageY - (height - pageHeight) / 2, 0, maxY));
            }
        }

        /**
         * A page missing from the list has index -1, which fails whenever limits are set.
         */
        private boolean isInLimits(Actor actor) {
            float targetIndex = centeredActorList.indexOf(actor);
            return (startActorIndex == -1 || endActorIndex == -1
                    || (targetIndex >= startActorIndex && targetIndex <= endActorIndex));
        }

        public Actor getSelectedActor() {
            return selectedActor;
        }

        public PagedScrollMenu getParentMenu() {
            return parentMenu;
        }

        public void setParentMenu(PagedScrollMenu parentMenu) {
            this.parentMenu = parentMenu;
        }

        public boolean isVertical() {
            return vertical;
        }

        public void setVertical(boolean vertical) {
            this.vertical = vertical;
        }

        /**
         * When the pane is exactly one page long, the target scroll is used directly. Otherwise
         * the animated visual scroll is shifted by half the viewport minus half a page: viewport
         * 300, page 100 and visual scroll 0 give 100.
         */
        private float getCenterPoint(){
            return vertical ? (maxHeight == getHeight()) ? getScrollY() :
                    getVisualScrollY() - (maxHeight/2) + (getHeight()/2) :
                    (maxWidth == getWidth()) ? getScrollX() :
                            getVisualScrollX() - (maxWidth/2) + (getWidth()/2);
        }

        public int getStartActorIndex() {
            return startActorIndex;
        }

        public void setStartActorIndex(int startActorIndex) {
            this.startActorIndex = startActorIndex;
        }

        public int getEndActorIndex() {
            return endActorIndex;
        }

        public void setEndActorIndex(int endActorIndex) {
            this.endActorIndex = endActorIndex;
        }

        /**
         * On duplicate names the last match wins; a name that matches nothing leaves its index
         * unchanged, which is -1 at first and so disables limits.
         */
        public void setLimits(String startLimitActor, String endLimitActor) {
            for (int i = 0; i < centeredActorList.size(); i++) {
                if (centeredActorList.get(i).getName().equals(startLimitActor)) {
                    this.startActorIndex = i;
                }
                if (centeredActorList.get(i).getName().equals(endLimitActor)) {
                    this.endActorIndex = i;
                }
            }
        }
    }

    /**
     * Defaults are fling time 0.1, spacing 25, horizontal, no limits, and a size taken from the
     * largest page.
     */
    public static class Builder {

        private List<Actor> actorList;
        private float flingTime;
        private float pageSpacing;
        private boolean vertical;
        private String startLimitActorName;
        private String endLimitActorName;
        private boolean hasLimit;
        private int width;
        private int height;
        private boolean sizeSet;

        public Builder() {
            actorList = new ArrayList<Actor>();
            flingTime = 0.1f;
            pageSpacing = 25f;
            vertical = false;
            startLimitActorName = "";
            endLimitActorName = "";
            hasLimit = false;
            sizeSet = false;
        }

        public Builder actorList(List<Actor> actorList) {
            this.actorList = actorList;
            return this;
        }

        public Builder flingTime(float flingTime) {
            this.flingTime = flingTime;
            return this;
        }

        public Builder pageSpacing(float pageSpacing) {
            this.pageSpacing = pageSpacing;
            return this;
        }

        public Builder setLimit(String startLimitActorName, String endLimitActorName) {
            this.startLimitActorName = startLimitActorName;
            this.endLimitActorName = endLimitActorName;
            this.hasLimit = true;
            return this;
        }

        /**
         * vertical() and horizontal() overwrite each other, so the last call wins.
         */
        public Builder vertical() {
            this.vertical = true;
            return this;
        }

        /**
         * Unlike build(), this size is not scaled by a resolution multiplier.
         */
        public Builder setSize(int width, int height) {
            this.width = width;
            this.height = height;
            this.sizeSet = true;
            return this;
        }

        public Builder horizontal() {
            this.vertical = false;
            return this;
        }

        public PagedScrollMenu build() {
            PagedScrollMenu pagedScrollMenu = new PagedScrollMenu(this);
            return pagedScrollMenu;
        }
    }

}
