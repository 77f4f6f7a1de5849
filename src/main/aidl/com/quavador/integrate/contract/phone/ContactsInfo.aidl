package com.quavador.integrate.contract.phone;

parcelable ContactsInfo;
