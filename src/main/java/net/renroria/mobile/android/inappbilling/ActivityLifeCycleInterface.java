package net.renroria.mobile.android.inappbilling;

import android.content.Intent;

/**
 * Activity life cycle calls that the activity forwards to a billing implementation.
 */
public interface ActivityLifeCycleInterface {

    void onStart();

    void onResume();

    void onPause();

    void onStop();

    void onDestroy();

    void onRestart();

    /**
     * @return true when the result was for this implementation and has been handled.
     */
    boolean onActivityResult(int requestCode, int resultCode, Intent data);
}
