/*
 * Keeps the scene's drawables in one list sorted by Layer and draws the visible ones each frame
 * between begin and end of the shared batch. Adds and removes are queued by addDrawable and
 * removeDrawable and applied only at the start of the next update, after which the list is
 * re-sorted, so callers can request them mid-frame, even from inside a draw. Lookups, hide and
 * show act at once on the live list and match by exact name, first hit only.
 */
package net.renroria.mobile.goal.core.render;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.Batch;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class Renderer {
    private List<Drawable> drawableList = new ArrayList<Drawable>();
    private Batch spriteBatch;

    private List<Drawable> toBeAddedList = new ArrayList<Drawable>();
    private List<String> toBeRemovedList = new ArrayList<String>();

    public Renderer(Batch spriteBatch) {
        this.spriteBatch = spriteBatch;
    }

    /**
     * Pending adds are applied before pending removes, so a drawable that is added and then
     * removed before the same update is never drawn.
     */
    public void update(float time) {
        addNewDrawablesIfRequired();
        removeDrawabledIfRequired();

        Gdx.gl.glClearColor(1, 1, 1, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        spriteBatch.begin();
        // By index: a drawable may re-sort the list while it draws (GameScreen on a goal or a
        // completed cycle), which an iterator would reject.
        for (int i = 0; i < drawableList.size(); i++) {
            Drawable drawable = drawableList.get(i);
            if (drawable.isVisible()) {
                drawable.draw(spriteBatch, time);
            }
        }
        spriteBatch.end();
    }

    private void removeDrawabledIfRequired() {
        if (!toBeRemovedList.isEmpty()) {
            for (String drawableName : toBeRemovedList) {
                removeDrawableByName(drawableName);
            }
            sortDrawables();
            toBeRemovedList.clear();
        }
    }

    private void addNewDrawablesIfRequired() {
        if (!toBeAddedList.isEmpty()) {
            for (Drawable drawable : toBeAddedList) {
                drawableList.add(drawable);
            }
            sortDrawables();
            toBeAddedList.clear();
        }
    }

    public void addDrawable(Drawable drawable) {
        toBeAddedList.add(drawable);
    }

    /**
     * Collections.sort is stable, so drawables on the same layer keep the order they were added
     * in, and later ones draw over earlier ones.
     */
    public void sortDrawables() {
        Collections.sort(drawableList, new Comparator<Drawable>() {
            @Override
            public int compare(Drawable o1, Drawable o2) {
                Layer l1 = o1.getLayer();
                Layer l2 = o2.getLayer();
                return l1.compareTo(l2);
            }
        });
    }

    /**
     * Returns the live list itself, so changes made through it skip the pending queues and the
     * sort.
     */
    public List<Drawable> getDrawables() {
        return drawableList;
    }

    public void removeDrawable(String removedDrawableName) {
        toBeRemovedList.add(removedDrawableName);
    }

    /**
     * Removes only the first drawable with the name; the break ends the for-each right after the
     * removal, because advancing over the changed list would throw
     * ConcurrentModificationException.
     */
    private void removeDrawableByName(String drawableName) {
        for (Drawable drawable : drawableList) {
            if (drawable.getName().equals(drawableName)) {
                drawableList.remove(drawable);
                break;
            }
        }
    }

    public void hideDrawable(String drawableName) {
        for (Drawable drawable : drawableList) {
            if (drawable.getName().equals(drawableName)) {
                drawable.setVisible(false);
                break;
            }
        }
    }

    public void showDrawable(String drawableName) {
        for (Drawable drawable : drawableList) {
            if (drawable.getName().equals(drawableName)) {
                drawable.setVisible(true);
                break;
            }
        }
    }

    public boolean hasDrawable(String name) {
        for (Drawable drawable : drawableList) {
            if (drawable.getName().equals(name)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Returns null when no drawable in the live list has the name, including one that is still
     * queued.
     */
    public Drawable getDrawable(String name) {
        for (Drawable drawable : drawableList) {
            if (drawable.getName().equals(name)) {
                return drawable;
            }
        }
        return null;
    }
}
