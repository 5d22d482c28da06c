package net.renroria.libgdx.stagebuilder.core.widgets.listwidget;

import com.badlogic.gdx.scenes.scene2d.Actor;

import java.util.List;
import java.util.TimerTask;

/**
 * Supplies the data and the actors of a list widget. Timer tasks created in initialize go into the
 * caller's list so they can be tracked. actorRemoved lets the adapter drop the tasks tied to an
 * actor that has left the stage. Data changes go through notifyDataSetChanged so the registered
 * listener can refresh the items on screen.
 */
public interface IListWidgetAdapter {
    /**
     * Initializes the adapter
     * all Timer tasks should be added this method with <code>taskList.add(task)</code>
     *
     * @param taskList              list that collects the adapter's timer tasks.
     */
    public void initialize(List<TimerTask> taskList);

    /**
     * Returns the number of items in the list.
     * @return  the number of items in the data set.
     */
    public int getCount();

    /**
     * Register observers to changes in the data set
     *
     * @param listener listener for changes in the data set
     */
    public void registerDataSetChangeListener(ListWidgetDataSetChangeListener listener);

    /**
     * Get the data item associated with the specified position in the data set.
     * @param position  position of the item whose item is desired.
     * @return          the item of the specified object.
     */
    public Object getItem(int position);

    /**
     * Adds an object item to the adapter data.
     *
     * @param item the item to add to the adapter data
     */
    public void addItem(Object item);

    /**
     * Return an Actor that displays the data at the specified position
     * in the data set.
     * This actor will be used as the actor model for constructing
     * the new actor.
     *
     * @param position      The position of the item within the adapter's data set.
     * @param protoActor    The actor to adapt.
     * @return  An Actor corresponding to the data at the specified position.
     */
    public Actor getActor(final int position, final Actor protoActor);

    /**
     * Called when an actor is removed from the world
     * Used by <code>ListWidgetAdapter</code> implementations
     * to remove TimerTasks associated with that actor.
     *
     * @param actorId   the actor that was removed
     */
    public void actorRemoved(final Actor actorId);

    /**
     * All changes to the data in <code>getItem(int position)</code>
     * produced objects should be done with this method.
     *
     * */
    public void notifyDataSetChanged();
}
