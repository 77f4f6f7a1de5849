package com.quavador.integrate.contract.speech;

parcelable SpeakInfo;
