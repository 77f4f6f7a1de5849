/*
 * A router provider subclass whose only override reports the name "engineJar".
 */
package com.quavador.integrate.speech.internal;

import com.quavador.router.MaProvider;

public class EngineJarProvider extends MaProvider {

    @Override
    public String getName() {
        return "engineJar";
    }
}
