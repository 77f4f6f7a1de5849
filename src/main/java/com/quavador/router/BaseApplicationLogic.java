package com.quavador.router;

/**
 * Application logic of one process. MaApplication creates each registered class with its no-arg
 * constructor and calls its onCreate.
 */
public class BaseApplicationLogic {

    public void onCreate() {
    }
}
