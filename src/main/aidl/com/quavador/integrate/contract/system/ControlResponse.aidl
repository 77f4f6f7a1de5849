package com.quavador.integrate.contract.system;

parcelable ControlResponse;
