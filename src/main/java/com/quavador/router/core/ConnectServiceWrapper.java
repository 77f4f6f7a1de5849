/*
 * Holds a service package name plus either the service class object or its class name as a string.
 * Each constructor fills one of the two and leaves the other null. The fields are public and
 * mutable, and toString prints all three, including any that are null.
 */
package com.quavador.router.core;

/**
 * Describes info of Connect Service
 */
public class ConnectServiceWrapper {

    public String pkgName;
    public String clsName;

    public Class<? extends LocalRouterConnectService> targetClass = null;


    /**
     * constructor
     *
     * @param pkgName
     * @param connectServiceClass
     */
    public ConnectServiceWrapper(String pkgName, Class<? extends LocalRouterConnectService> connectServiceClass) {
        this.pkgName = pkgName;
        this.targetClass = connectServiceClass;
    }

    public ConnectServiceWrapper(String svcPkg, String svcCls) {
        this.pkgName = svcPkg;
        this.clsName = svcCls;
    }

    @Override
    public String toString() {
        return "ConnectServiceWrapper{" +
                "targetClass=" + targetClass +
                ", pkgName='" + pkgName + '\'' +
                ", clsName='" + clsName + '\'' +
                '}';
    }
}
