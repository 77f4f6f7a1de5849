package com.quavador.integrate.contract.business.banner;

import com.quavador.integrate.contract.business.banner.BannerCallbackInterface;
import com.quavador.integrate.contract.business.banner.BannerKeysChangedInterface;

interface BannerServerInterface {
    void registerCallback(String moduleName, String packageName, BannerCallbackInterface cb);
    void unregisterCallback(String moduleName, String packageName, BannerCallbackInterface cb);
    boolean addTask(String scenePushJson);
    boolean deleteTask(int id);
    String queryTask(int id);
    boolean setThirdSelfFeedback(boolean status);
    void subscribeKeyChange(BannerKeysChangedInterface callback, in List<String> keys);
}
