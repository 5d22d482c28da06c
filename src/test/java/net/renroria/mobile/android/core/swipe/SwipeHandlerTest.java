/*
 * Tests SwipeHandler without a libGDX backend by putting a proxy in Gdx.graphics whose getHeight
 * answers 800. The handler needs that height to measure y from the bottom. The previous
 * Gdx.graphics is saved in setUp and restored in tearDown, so other tests in the same JVM see it
 * unchanged.
 */
package net.renroria.mobile.android.core.swipe;

import static org.junit.Assert.assertEquals;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class SwipeHandlerTest {
    private Graphics previousGraphics;

    @Before
    public void setUp() {
        previousGraphics = Gdx.graphics;
        // A screen 800 pixels high.
        Gdx.graphics = (Graphics) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] {Graphics.class},
                new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args) {
                        // Every other Graphics method returns null, so a call to any method
                        // returning a primitive other than getHeight would throw.
                        return method.getName().equals("getHeight") ? 800 : null;
                    }
                });
    }

    @After
    public void tearDown() {
        Gdx.graphics = previousGraphics;
    }

    /**
     * An upward swipe from (100, 700) on screen: the path runs from the newest point to the
     * touch-down point, with y measured from the bottom.
     */
    @Test
    public void recordsTheSwipeNewestFirst() {
        SwipeHandler swipe = new SwipeHandler(4);
        swipe.minDistance = 10;
        swipe.initialDistance = 20;
        swipe.touchDown(100, 700, 0, 0);
        swipe.touchDragged(100, 690, 0);
        assertEquals(1, swipe.path().size);

        swipe.touchDragged(100, 680, 0);
        swipe.touchDragged(100, 675, 0);
        swipe.touchDragged(100, 670, 0);
        swipe.touchDragged(100, 660, 0);
        swipe.touchDragged(130, 650, 0);
        swipe.touchUp(130, 650, 0, 0);
        Array<Vector2> path = swipe.path();
        assertEquals(4, path.size);
        assertEquals(new Vector2(130, 150), path.first());
        assertEquals(new Vector2(100, 120), path.get(path.size - 1));
        // Inner points are smoothed with their neighbours.
        assertEquals(new Vector2(110, 140), path.get(1));

        swipe.touchDown(300, 400, 0, 0);
        // A new touchDown starts over: the old path is dropped and the touch point is stored
        // flipped, 800 - 400 = 400.
        assertEquals(1, swipe.path().size);
        assertEquals(new Vector2(300, 400), swipe.path().first());
    }
}
