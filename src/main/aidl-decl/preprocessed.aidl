interface com.quavador.integrate.contract.business.banner.BannerCallbackInterface;
