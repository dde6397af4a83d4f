// Stand-in for the Facebook Login SDK's CallbackManager: the stand-in login answers without
// leaving the app, so there is never an activity result to route.
package com.facebook;

import android.content.Intent;

public interface CallbackManager {
    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {
        private Factory() {
        }

        public static CallbackManager create() {
            // Always false here, unlike the Facebook SDK, whose manager returns the registered
            // callback's answer for a matching request code.
            return (requestCode, resultCode, data) -> false;
        }
    }
}
