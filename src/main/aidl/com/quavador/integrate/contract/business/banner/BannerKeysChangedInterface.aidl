package com.quavador.integrate.contract.business.banner;

interface BannerKeysChangedInterface {
    void onKeyChanged(String changedKey, String oldValue, String newValue);
}
