/*
 * Initializes Realm when the application object is created, before any activity runs.
 */
package fenravel.second.com.docsense;

import android.app.Application;

import io.realm.Realm;

public class MyApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        Realm.init(this);
    }
}
