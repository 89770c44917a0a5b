// Stand-in for the ad network's app-wall banner: no ad network is reached, so no banner exists.
package com.my.target.nativeads.banners;

public class NativeAppwallBanner {
}
