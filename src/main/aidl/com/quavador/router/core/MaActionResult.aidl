package com.quavador.router.core;

parcelable MaActionResult;
