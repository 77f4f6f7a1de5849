package com.quavador.router;

/**
 * Application logic of one process. MaApplication creates each registered class with its no-arg
 * constructor and passes the application's lifecycle on to it.
 */
public class BaseApplicationLogic {

    public void onCreate() {
    }

    public void onTerminate() {
    }
}
