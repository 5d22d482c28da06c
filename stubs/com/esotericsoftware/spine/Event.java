// Stands in for the Spine runtime (com.esotericsoftware.spine, 2.x API): an event keyed in an
// animation. Empty, as no events are read; it only types AnimationStateListener.event.
package com.esotericsoftware.spine;

public class Event {
}
