// Stand-in for the MRGS SDK's server data: declares the delegate that hears it.
package ru.pelraro.mrgservice;

public class MRGSServerData {

    public interface MRGSServerDataDelegate {
        void loadServerDataDidFinished(MRGSMap serverData);

        void loadPromoBannersDidFinished(MRGSMap promoBanners);
    }
}
