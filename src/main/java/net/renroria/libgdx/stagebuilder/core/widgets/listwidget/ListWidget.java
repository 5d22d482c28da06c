package net.renroria.libgdx.stagebuilder.core.widgets.listwidget;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical list whose rows come from a ListWidgetAdapter. The rows are the widget's children,
 * stacked from the top in item order; dragging scrolls them and rows outside the widget are cut
 * off. When the adapter's data changes the rows are bound again, reusing the existing row actors
 * in order.
 */
public class ListWidget extends Group implements ListWidgetDataSetChangeListener {

    private ListWidgetAdapter listAdapter;
    private OnItemClickedListener onItemClickListener;
    /**
     * Row of each item position; null where the adapter gave no row.
     */
    private List<Actor> rows = new ArrayList<Actor>();
    /**
     * How far the rows are scrolled up, 0 when the first row is at the top.
     */
    private float scrollY;

    public ListWidget() {
        addListener(new ActorGestureListener() {
            @Override
            public void pan(InputEvent event, float x, float y, float deltaX, float deltaY) {
                // A drag scrolls, so the row under the finger must not take it as a click.
                getStage().cancelTouchFocusExcept(this, ListWidget.this);
                scrollY += deltaY;
                layoutRows();
            }

            @Override
            public void tap(InputEvent event, float x, float y, int count, int button) {
                Actor row = event.getTarget();
                while (row != null && row.getParent() != ListWidget.this) {
                    row = row.getParent();
                }
                if (row != null && onItemClickListener != null) {
                    int position = rows.indexOf(row);
                    onItemClickListener.onItemClicked(listAdapter.getItem(position), row, position);
                }
            }
        });
    }

    public void setListAdapter(ListWidgetAdapter listAdapter) {
        this.listAdapter = listAdapter;
        listAdapter.registerDataSetChangeListener(this);
        onListWidgetDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickedListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public void onListWidgetDataSetChanged() {
        List<Actor> oldRows = new ArrayList<Actor>();
        for (Actor child : getChildren()) {
            oldRows.add(child);
        }
        clearChildren();
        rows.clear();
        for (int position = 0; position < listAdapter.getCount(); position++) {
            Actor row = listAdapter.getActor(position, position < oldRows.size() ? oldRows.get(position) : null);
            rows.add(row);
            if (row != null) {
                addActor(row);
            }
        }
        layoutRows();
    }

    private void layoutRows() {
        float contentHeight = 0;
        for (Actor child : getChildren()) {
            contentHeight += child.getHeight();
        }
        scrollY = MathUtils.clamp(scrollY, 0, Math.max(0, contentHeight - getHeight()));
        float y = getHeight() + scrollY;
        for (Actor child : getChildren()) {
            y -= child.getHeight();
            child.setPosition(0, y);
        }
    }

    /**
     * Rows scrolled out of the widget take no touches.
     */
    @Override
    public Actor hit(float x, float y, boolean touchable) {
        if (x < 0 || x >= getWidth() || y < 0 || y >= getHeight()) {
            return null;
        }
        return super.hit(x, y, touchable);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        applyTransform(batch, computeTransform());
        batch.flush();
        if (clipBegin(0, 0, getWidth(), getHeight())) {
            drawChildren(batch, parentAlpha);
            batch.flush();
            clipEnd();
        }
        resetTransform(batch);
    }
}
